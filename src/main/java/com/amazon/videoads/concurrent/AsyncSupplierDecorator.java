package com.amazon.videoads.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Turns a supplier into one whose values are computed on the executor.
 */
public class AsyncSupplierDecorator {

    private final ExecutorService executorService;

    @Inject
    public AsyncSupplierDecorator(final ExecutorService executorService) {

        this.executorService = executorService;
    }

    /**
     * @return a supplier whose each get runs the given supplier on the executor
     */
    public <T> Supplier<Future<T>> decorate(final Supplier<T> supplier) {

        return new Supplier<Future<T>>() {

            @Override
            public Future<T> get() {

                return executorService.submit(new Callable<T>() {

                    @Override
                    public T call() {

                        return supplier.get();
                    }
                });
            }
        };
    }
}
