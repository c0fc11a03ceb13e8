/*
 * Wraps the ObjectBox box of one entity class in RxJava Observables. Each method only defines the
 * work, which runs on subscription on the subscribing thread unless the caller adds subscribeOn. A
 * database exception arrives as onError. Queries take two steps: createQueryBuilder gives a
 * builder to add conditions to, and query builds and runs it.
 */
package com.alviria.common.source.local.box;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 一个实体的数据库操作。每个方法返回冷的 Observable，订阅时才读写数据库。
 */
public class RxBaseDao<T> {
    private final Box<T> mBox;

    public RxBaseDao(Class<T> entityClass) {
        // The box comes from the shared store, which BoxStoreManager opens on first use.
        mBox = BoxStoreManager.getInstance().getBoxStore().boxFor(entityClass);
    }

    /**
     * Puts the entity (new or existing) and emits the same instance, with its id set.
     */
    public Observable<T> insert(final T entity) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                mBox.put(entity);
                return entity;
            }
        });
    }

    /**
     * Removes the entity with this id and emits the id.
     */
    public Observable<Long> delete(final long id) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // A missing id is not an error here; the id is emitted either way.
                mBox.remove(id);
                return id;
            }
        });
    }

    public Observable<Boolean> deleteByKeys(final List<Long> ids) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mBox.removeByKeys(ids);
                // Emits true whenever removeByKeys returns without throwing.
                return true;
            }
        });
    }

    public QueryBuilder<T> createQueryBuilder() {
        return mBox.query();
    }

    public Observable<List<T>> query(final QueryBuilder<T> builder) {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return builder.build().find();
            }
        });
    }

    /**
     * Emits at most limit entities, skipping the first offset ones.
     */
    public Observable<List<T>> query(final int offset, final int limit, final QueryBuilder<T> builder) {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                // For example, offset 20 and limit 10 yield results 21 to 30, or fewer near the
                // end.
                return builder.build().find(offset, limit);
            }
        });
    }
}
