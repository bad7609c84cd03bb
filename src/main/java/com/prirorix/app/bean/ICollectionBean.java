/*
 * Implemented by types that can turn themselves into a CollectionData entry.
 */
package com.prirorix.app.bean;

public interface ICollectionBean {
    CollectionData prepareCollectionData();
}
