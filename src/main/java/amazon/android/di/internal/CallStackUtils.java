package amazon.android.di.internal;

import com.google.common.base.Objects;

import org.apache.commons.lang3.ClassUtils;

/**
 * Common utilities for leveraging the runtime stack during execution
 *
 */
public final class CallStackUtils {

  private CallStackUtils() {}

  /**
   * Throws an {@link UnsupportedOperationException} if the caller of the method that invoked
   * <code>throwIfCalledFromChildClass()</code> is of a strict subclass of the given illegalCallee
   * class parameter. This can be used to detect invocation of the template method from within a
   * template method that causes infinite recursion.
   *
   * <p>NOTE: the calling class must be loadable at runtime in order for this method to throw an
   * exception.
   *
   * @param illegalCallee class of the source that should not be able to invoke this method
   * @throws <code>UnsupportedOperationException</code> if throwIfCalledFromChildClass() is called
   *     from a subclass of illegalCallee
   */
  public static void throwIfCalledFromChildClass(final Class<?> illegalCallee) {
    final StackTraceElement[] stackTraceArray = (new Throwable()).getStackTrace();

    // index=0 of stack is throwIfCalledFromChildClass, index=1 is the method that invoked it,
    // index=2 is the caller of that method
    if (stackTraceArray.length > 2) {
      try {
        // The frame's class is the class that declares the calling method, not the runtime type of
        // the object. So super.foo() inside Child.foo() reports Child.
        final Class<?> directCaller = Class.forName(stackTraceArray[2].getClassName());

        /*
         * True if the direct caller is strictly derived from
         * illegalCallee.
         */
        final boolean isChildClass =
            ClassUtils.isAssignable(directCaller, illegalCallee) && !Objects.equal(directCaller, illegalCallee);

        if (isChildClass) {
          final String message =
              String.format("Can't call super.%s()", stackTraceArray[1].getMethodName());
          throw new UnsupportedOperationException(message);
        }
      } catch (ClassNotFoundException e) {
        /*
         * If directCaller does not exist then illegalCallee can't be a
         * super-class of the directCaller. Return without throwing
         * an exception.
         */
      }
    }
  }
}
