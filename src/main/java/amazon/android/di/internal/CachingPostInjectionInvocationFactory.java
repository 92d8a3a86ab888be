package amazon.android.di.internal;

import amazon.android.di.AsyncDependencyInjectingActivity;
import amazon.android.di.events.LifecycleEvent;

import com.google.common.collect.Maps;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A factory that generates a method invoke given a type of {@link LifecycleEvent} to be invoked.
 * Each method invoked matches one-to-one with some method of
 * <code>AsyncDependencyInjectingActivity.java</code> named
 *
 * <pre>
 * <code>{uncapitalized event name}AfterInject</code>
 *
 * </pre>
 *
 * Which of these methods it is paired with is determined by the input {@link LifecycleEvent} type.
 * This method is invoked when
 *
 * <pre>
 * <code>PostInjectionInvocation.invoke()</code>
 *
 * </pre>
 *
 * is called. This method invocation is called in that same thread on which the invoke was called.
 */
public class CachingPostInjectionInvocationFactory implements PostInjectionInvocationFactory {

  /** Format for the name of the post-injection method */
  private static final String AFTER_INJECT_METHOD_FORMAT = "%sAfterInject";

  /** event type -> method cache */
  private final Map<Class<? extends LifecycleEvent>, Method> mMethodCache = Maps.newHashMap();

  static PostInjectionInvocationFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public PostInjectionInvocation getPostInjectionInvocation(
      final Class<? extends LifecycleEvent> eventType,
      final AsyncDependencyInjectingActivity target,
      final Object[] args) {

    final Method m;
    // Resolved by reflection once per event type. A failed lookup throws before put, so nothing is
    // cached and the next call searches again.
    if (!mMethodCache.containsKey(eventType)) {
      m = createNewMethodForEvent(eventType);
      mMethodCache.put(eventType, m);
    } else {
      m = mMethodCache.get(eventType);
    }

    return new PostInjectionInvocationImpl(m, target, args);
  }

  /**
   * Method invocation instance between a post injection method call and the associated activity
   * instance and arguments
   */
  public static class PostInjectionInvocationImpl implements PostInjectionInvocation {

    private final Method mAfterInjectMethod;
    /**
     * Held weakly. invoke() does nothing once the activity has been collected.
     */
    private final WeakReference<AsyncDependencyInjectingActivity> mWeakActivity;
    private final Object[] mArgs;

    /**
     * @param afterInjectMethod method instance to be invoked
     * @param target activity intended to be invoked on
     * @param args arguments to be passed into the method
     */
    public PostInjectionInvocationImpl(
        final Method afterInjectMethod,
        final AsyncDependencyInjectingActivity target,
        final Object... args) {
      mAfterInjectMethod = afterInjectMethod;
      mWeakActivity = new WeakReference<AsyncDependencyInjectingActivity>(target);
      mArgs = args;
    }

    @Override
    public void invoke() {
      final AsyncDependencyInjectingActivity target = mWeakActivity.get();
      if (target != null) {
        try {
          // mArgs must match the method's parameter count and types. An exception thrown by the
          // method itself arrives as InvocationTargetException and is rethrown with it as the
          // cause.
          mAfterInjectMethod.invoke(target, mArgs);
        } catch (final IllegalAccessException e) {
          throw new IllegalStateException(getMessageString(), e);
        } catch (final IllegalArgumentException e) {
          throw new IllegalStateException(getMessageString(), e);
        } catch (final InvocationTargetException e) {
          throw new IllegalStateException(getMessageString(), e);
        }
      }
    }

    /** Generate exception message helper */
    private String getMessageString() {
      return String.format(
          "Tried to invoke post-injection method %s with args [%s]",
          mAfterInjectMethod, Arrays.toString(mArgs));
    }
  }

  /**
   * Contains the actual logic for constructing a {@link PostInjectionInvocation}, given the
   * corresponding {@link LifecycleEvent} class. It reflectively finds the corresponding method from
   * AsyncDependencyInjectingActivity.class.
   *
   * @param event the callback as a function of activity and arguments
   * @return method that will be used to invoke the post-injected background thread behavior
   * @throws IllegalArgumentException if class event is not associated with some AfterInject method
   *     declared in AsyncDependencyInjectingActivity.class.
   */
  private <T extends LifecycleEvent> Method createNewMethodForEvent(final Class<T> event) {
    // For an event class named OnResume: "OnResumeAfterInject", then uncapitalized to
    // "onResumeAfterInject".
    final String postInjectMethodName =
        StringUtils.uncapitalize(String.format(AFTER_INJECT_METHOD_FORMAT, event.getSimpleName()));

    // Declared methods only, private ones included but inherited ones not. The first match by name
    // wins, regardless of parameter types, so overloads of one name are ambiguous.
    final Method[] allMethods = AsyncDependencyInjectingActivity.class.getDeclaredMethods();
    for (final Method m : allMethods) {
      if (StringUtils.equals(postInjectMethodName, m.getName())) {
        // Lets a non-public AfterInject method be invoked from this package.
        m.setAccessible(true);
        return m;
      }
    }

    throw new IllegalArgumentException(
        String.format(
            "%s does not have a corresponding AfterInject method (i.e. %s) in AsyncDependencyInjectingActivity.class",
            event.getName(), postInjectMethodName));
  }

  /** Holder for lazy, thread-safe initialization-on-demand of the singleton */
  private static class SingletonHolder {

    /** Enforced singleton */
    public static final PostInjectionInvocationFactory INSTANCE =
        new CachingPostInjectionInvocationFactory();
  };
}
