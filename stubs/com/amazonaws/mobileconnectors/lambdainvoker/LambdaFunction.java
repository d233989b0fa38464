// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction (host
// tests only): marks an interface method LambdaInvokerFactory.build turns into a Lambda call.
// functionName names the function; left empty, the method's own name is used.
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction
{
	String functionName() default "";
}
