package amazon.android.di;

/**
 * Injects dependencies into objects and hands out bound instances.
 */
public interface DependencyInjector {

    /**
     * Injects the members of the given object.
     *
     * @param obj the object whose members are injected
     */
    void injectMembers(Object obj);

    /**
     * @param clazz the type to get
     * @return an instance of the type
     */
    <T> T getInstance(Class<T> clazz);
}
