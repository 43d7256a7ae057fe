/*
 * Server reply carrying a command id, a result code, an error text and an optional Gson JsonObject
 * payload, with plain getters and setters.
 */
package com.welnorex.cleanrobot.bean;

import com.google.gson.JsonObject;

/**
 * 服务器返回消息
 */
public class Response
{
	
	public int cmdId;			//命令ID
	public int result;			//错误码
	public String errstr;      //错误提示
	/**
	 * Payload of the reply; it can stay null, and toString then prints "null" for it.
	 */
	public JsonObject info;

	/**
	 * 命令ID
	 * @return 命令ID
	 */
	public int getCmdId()
	{
		return cmdId;
	}

	/**
	 * 错误码
	 * @return 错误码
	 */
	public int getResult()
	{
		return result;
	}
	
	/**
	 * 错误提示
	 * @return 错误提示
	 */
	public String getErrstr()
	{
		return errstr;
	}

	public JsonObject getInfo()
	{
		return info;
	}

	public void setCmdId(int cmdId)
	{
		this.cmdId = cmdId;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public void setErrstr(String errstr)
	{
		this.errstr = errstr;
	}

	public void setInfo(JsonObject info)
	{
		this.info = info;
	}

	@Override
	public String toString()
	{
		// toString embeds info through JsonObject's own toString, which gives its JSON text.
		StringBuilder sb = new StringBuilder();
		sb.append("Response{").append("cmdId=").append(cmdId)
		.append(", result=").append(result)
		.append(", errstr='").append(errstr).append('\'')
		.append(", info=").append(info)
		.append('}');
		return sb.toString();
	}

}
