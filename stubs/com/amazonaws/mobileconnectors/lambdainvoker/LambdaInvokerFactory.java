// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory
// (host tests only). build(Interface.class) gives a java.lang.reflect.Proxy: each @LambdaFunction
// method serialises its argument with Gson, hands the JSON to the local LambdaEchoServer (a method
// without an argument sends the empty event "{}"; a null argument means no payload) and deserialises the reply with Gson into the
// method's return type (a String return gets the raw reply). Calls block; run them off the main
// thread.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.stub.LambdaEchoServer;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LambdaInvokerFactory
{
	private final Gson m_gson = new Gson();

	public LambdaInvokerFactory(Context context, Regions region, CognitoCachingCredentialsProvider provider)
	{
	}

	@SuppressWarnings("unchecked")
	public <T> T build(Class<T> interfaceClass)
	{
		return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[] { interfaceClass }, new InvocationHandler()
		{
			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if (method.getDeclaringClass() == Object.class)
				{
					return objectMethod(proxy, method, args);
				}
				LambdaFunction function = method.getAnnotation(LambdaFunction.class);
				if (function == null)
				{
					throw new UnsupportedOperationException(method.getName() + " is not annotated with @LambdaFunction");
				}
				String name = function.functionName().isEmpty() ? method.getName() : function.functionName();
				String payload = (args == null || args.length == 0) ? "{}"
						: (args[0] == null) ? null : m_gson.toJson(args[0]);

				String reply = LambdaEchoServer.invoke(name, payload);

				Class<?> returnType = method.getReturnType();
				if (returnType == void.class)
				{
					return null;
				}
				if (returnType == String.class)
				{
					return reply;
				}
				return m_gson.fromJson(reply, method.getGenericReturnType());
			}
		});
	}

	private static Object objectMethod(Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "LambdaInvokerFactory proxy";
		}
	}
}
