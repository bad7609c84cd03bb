/*
 * Bmob record that pairs a user name with that user's list of CollectionData entries, built on the
 * Bmob SDK's BmobObject base class.
 */
package com.prirorix.app.bean.bmob;

import androidx.annotation.Keep;

import cn.bmob.v3.BmobObject;

import com.prirorix.app.bean.CollectionData;

import java.util.ArrayList;

@Keep
public class BmobCollectionList extends BmobObject {

    private String userName;
    private ArrayList<CollectionData> collectionList;

    /**
     * Never returns null. A missing list yields a fresh empty list, but that list is not stored,
     * so adding to it leaves this record unchanged.
     */
    public ArrayList<CollectionData> getCollectionList() {
        return collectionList != null ? collectionList : new ArrayList<>();
    }

    public String getUserName() {
        return userName;
    }

    public void setCollectionList(ArrayList<CollectionData> collectionList) {
        this.collectionList = collectionList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
