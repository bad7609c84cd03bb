/*
 * Keeps one list of collected items per logged-in user in a Bmob row keyed by user name, and
 * offers add, update and read operations on it. Add and update each query the user's row, change
 * its list in memory and write the whole list back by objectId; add saves a new row when none
 * exists. Their results arrive through CollectionCallback. Reads come as an Observable that falls
 * back to an empty list. The repository holds no state besides the singleton.
 */
package com.prirorix.app.utils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.prirorix.app.bean.CollectionData;
import com.prirorix.app.bean.bmob.BmobCollectionList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class CollectionRepository {
    public interface CollectionCallback {
        void onSuccess(ArrayList<CollectionData> list);
        void onError(BmobException e);
    }

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static CollectionRepository instance;

    private CollectionRepository() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CollectionRepository getInstance() {
        if (instance == null) {
            synchronized (CollectionRepository.class) {
                if (instance == null) {
                    instance = new CollectionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing, and never calls the callback, when no user is logged in.
     */
    public void updateCollection(CollectionData item, boolean remove, CollectionCallback callback) {
        if (BmobUser.getCurrentUser(BmobUser.class) == null) return;
        BmobQuery<BmobCollectionList> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", BmobUser.getCurrentUser(BmobUser.class).getUsername());
        // Only the first matching row is read.
        query.setLimit(1);
        query.findObjects(new FindListener<BmobCollectionList>() {
            @Override
            public void done(List<BmobCollectionList> object, BmobException e) {
                if (e == null) {
                    BmobCollectionList bmobHistoryList;
                    // Unlike addCollection, a missing row is reported as an error rather than
                    // created.
                    if (object == null || object.size() == 0) {
                        callback.onError(new BmobException("no collection row for this user"));
                        return;
                    }
                    // A fresh object carrying only the changed list is sent with the existing
                    // row's objectId.
                    bmobHistoryList = new BmobCollectionList();
                    final ArrayList<CollectionData> collectionList = object.get(0).getCollectionList();
                    // Removal relies on CollectionData equality; with remove true the item comes
                    // back at the end with focusOn cleared, with false it is simply dropped.
                    collectionList.remove(item);
                    if (remove) {
                        item.setFocusOn(false);
                        collectionList.add(item);
                    }
                    bmobHistoryList.setCollectionList(collectionList);
                    bmobHistoryList.update(object.get(0).getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null) {
                                // The callback gets the list as written, not a copy re-read from
                                // the server.
                                callback.onSuccess(collectionList);
                            } else {
                                callback.onError(e);
                            }
                        }
                    });
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Adds collectionData, or moves an equal one to the end; like updateCollection it returns
     * without calling back when nobody is logged in.
     */
    public void addCollection(CollectionData collectionData, CollectionCallback callback) {
        if (BmobUser.getCurrentUser(BmobUser.class) == null) return;
        BmobQuery<BmobCollectionList> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", BmobUser.getCurrentUser(BmobUser.class).getUsername());
        query.setLimit(1);
        query.findObjects(new FindListener<BmobCollectionList>() {
            @Override
            public void done(List<BmobCollectionList> object, BmobException e) {
                if (e == null) {
                    BmobCollectionList bmobHistoryList;
                    // No row yet: create one for this user holding just the new item.
                    if (object == null || object.size() == 0) {
                        bmobHistoryList = new BmobCollectionList();
                        bmobHistoryList.setUserName(BmobUser.getCurrentUser(BmobUser.class).getUsername());
                        final ArrayList<CollectionData> list = new ArrayList<>();
                        list.add(collectionData);
                        bmobHistoryList.setCollectionList(list);
                        bmobHistoryList.save(new SaveListener<String>() {
                            @Override
                            public void done(String s, BmobException e) {
                                LogUtils.logCrash(e);
                                if (e == null) {
                                    callback.onSuccess(list);
                                } else {
                                    callback.onError(e);
                                }
                            }
                        });
                        return;
                    }
                    bmobHistoryList = new BmobCollectionList();
                    final ArrayList<CollectionData> collectionList = object.get(0).getCollectionList();
                    // Removing first keeps one copy of an equal item, so the list ends with the
                    // latest addition and holds no duplicate of it.
                    collectionList.remove(collectionData);
                    collectionList.add(collectionData);
                    bmobHistoryList.setCollectionList(collectionList);
                    bmobHistoryList.update(object.get(0).getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            LogUtils.logCrash(e);
                            if (e == null) {
                                callback.onSuccess(collectionList);
                            } else {
                                callback.onError(e);
                            }
                        }
                    });
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Ignores its argument; it only turns the placeholder value from Observable.just into an empty
     * list.
     */
    private static List toEmptyList(String it) {
        return new ArrayList<CollectionData>();
    }

    /**
     * Never emits an error. A logged-out user, no row, a timeout or any failure all produce an
     * empty list. The query runs on the io scheduler and results arrive on the main thread.
     */
    public Observable<List<CollectionData>> getCollections() {
        if (BmobUser.getCurrentUser(BmobUser.class) == null) {
            return Observable.just("").map(CollectionRepository::toEmptyList);
        }
        BmobQuery<BmobCollectionList> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", BmobUser.getCurrentUser(BmobUser.class).getUsername());
        query.setLimit(1);
        // timeout turns a query slower than two seconds into an error, which onErrorReturn then
        // replaces with an empty list.
        return query.findObjectsObservable(BmobCollectionList.class)
                .timeout(2, TimeUnit.SECONDS)
                .map(new Function<List<BmobCollectionList>, List<CollectionData>>() {
                    @Override
                    public List<CollectionData> apply(List<BmobCollectionList> t) {
                        // A user with no row yet reads as an empty list.
                        if (t == null || t.size() == 0) {
                            return new ArrayList<>();
                        }
                        return t.get(0).getCollectionList();
                    }
                })
                .onErrorReturn(e -> new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
