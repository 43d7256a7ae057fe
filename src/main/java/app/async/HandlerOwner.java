package app.async;

/**
 * 仅用作RunnableHandler构造参数的标记类
 */
public class HandlerOwner {
}
