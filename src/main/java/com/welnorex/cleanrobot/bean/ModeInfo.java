/*
 * Describes one mode for display: an enabled flag plus a text id and separate image ids for the
 * enabled and disabled look, with plain getters and setters and no logic.
 */
package com.welnorex.cleanrobot.bean;

/**
 * 模式数据
 */
public class ModeInfo
{
    /**
     * 模式是否可用
     */
    public boolean mIsEnable;
    /**
     * The three ids are 0 until their setters are called.
     */
    public int mTextResId;
    public int mEnableImageResId;
    public int mDisableImageResId;

    public boolean isEnable()
    {
        return mIsEnable;
    }

    public void setEnable(boolean enable)
    {
        mIsEnable = enable;
    }

    public int getTextResId()
    {
        return mTextResId;
    }

    public void setTextResId(int textResId)
    {
        mTextResId = textResId;
    }

    public int getEnableImageResId()
    {
        return mEnableImageResId;
    }

    public void setEnableImageResId(int enableResId)
    {
        mEnableImageResId = enableResId;
    }

    public int getDisableImageResId()
    {
        return mDisableImageResId;
    }

    public void setDisableImageResId(int disableResId)
    {
        mDisableImageResId = disableResId;
    }
}
