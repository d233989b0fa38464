package nativelib;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine (native-lib, not rebuilt): what the engine heard. Every native call
 * that the Shadow classes receive is kept here and printed as "native-lib: Name(args)".
 */
public final class EngineLog
{
	public static final class Call
	{
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args)
		{
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder(name).append('(');
			for (int i = 0; i < args.length; i++)
			{
				Object a = args[i];
				sb.append(i == 0 ? "" : ", ");
				sb.append(a != null && a.getClass().isArray()
						? a.getClass().getComponentType().getName() + "[" + Array.getLength(a) + "]"
						: String.valueOf(a));
			}
			return sb.append(')').toString();
		}
	}

	private static final List<Call> s_aHeard = new ArrayList<>();

	private EngineLog() {}

	static void hear(String name, Object... args)
	{
		Call cCall = new Call(name, args);
		synchronized (s_aHeard)
		{
			s_aHeard.add(cCall);
		}
		System.out.println("native-lib: " + cCall);
	}

	/** A copy of every call heard so far, oldest first. */
	public static List<Call> heard()
	{
		synchronized (s_aHeard)
		{
			return new ArrayList<>(s_aHeard);
		}
	}

	public static void clear()
	{
		synchronized (s_aHeard)
		{
			s_aHeard.clear();
		}
	}
}
