/*
 * Checks SimpleInjection's static bindings and the Bindings collection. A binding marked as
 * singleton returns one shared instance, and a later bind of the same type replaces the earlier
 * one. Bindings keeps only the last constructor binding per bound class when it installs them into
 * a Guice binder.
 */
package amazon.android.di.bindings;

import amazon.android.di.SimpleInjection;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class BindingsTest {

    @Test
    public void simpleInjectionBindsToImplementationAndKeepsSingletons() {

        // Bindings are static, so clearing first keeps bindings made elsewhere from leaking in.
        SimpleInjection.clearBindings();
        SimpleInjection.bind(List.class).to(ArrayList.class).asSingleton();
        final List<?> list = SimpleInjection.getInstance(List.class);
        assertEquals(ArrayList.class, list.getClass());
        assertSame(list, SimpleInjection.getInstance(List.class));

        // Rebinding List without asSingleton replaces the singleton binding, so each lookup now
        // builds a new LinkedList.
        SimpleInjection.bind(List.class).to(LinkedList.class);
        assertEquals(LinkedList.class, SimpleInjection.getInstance(List.class).getClass());
        assertNotSame(SimpleInjection.getInstance(List.class),
                SimpleInjection.getInstance(List.class));
    }

    @Test
    public void bindingsKeepOneConstructorBindingPerClass() {

        final Bindings bindings = new Bindings();
        bindings.updateBinding(ConstructorBinding.create(List.class, LinkedList.class));
        // This second update for List replaces the LinkedList binding; if both were kept, Guice
        // would refuse the duplicate binding when the injector is created.
        bindings.updateBinding(ConstructorBinding.create(List.class, ArrayList.class));
        final Injector injector = Guice.createInjector(new AbstractModule() {

            @Override
            protected void configure() {

                bindings.bindAll(binder());
            }
        });
        assertEquals(ArrayList.class, injector.getInstance(List.class).getClass());
    }
}
