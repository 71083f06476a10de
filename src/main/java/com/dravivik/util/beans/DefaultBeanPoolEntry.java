package com.dravivik.util.beans;

import java.util.Vector;

/**
 * Default single entry of a bean pool.
 * A bean pool entry manages a bean pool for single bean type objects.
 * A bean pool as part of factories caches already used objects for later use.
 *
 */
public class DefaultBeanPoolEntry {

  private Class beanType;

  /**
   * get locks this Vector so that its emptiness check and removal happen as one step.
   */
  private Vector beans = new Vector();

  private int maxSize;

  /**
   * Pool for one bean class.
   * @param type the bean class this entry is used for.
   * @param maxSize max size of cached objects, if an object is put into this cache
   * which exceeds this size, the request will be ignored.
   */
  public DefaultBeanPoolEntry(Class type, int maxSize) {
    super();
    setBeanType(type);
    setMaxSize(maxSize);
  }

  /**
   * Get one of the cached objects.
   * The returned object is removed from the cache.
   * @return a cached object, or null if none is available right now.
   * @throws Exception declared for implementations creating objects.
   */
  public Object get() throws Exception {
    Object rc = null;
    synchronized (beans) {
      // Removes index 0, so the oldest cached object is handed out first.
      if (!beans.isEmpty())
        rc = beans.remove(0);
    }
    return rc;
  }

  /**
   * Get the Bean type of this bean pool.
   * @return the bean type this entry is used for.
   */
  public Class getBeanType() {
    return beanType;
  }

  /**
   * Get the max size of this bean pool entry.
   * @return the max number of cached objects; 0 or less disables the pool.
   */
  public int getMaxSize() {
    return maxSize;
  }

  /**
   * Put an object back into the cache.
   * @param o the Object is cached and can be used later for by {@link #get()}.
   * A null argument, an already cached object or an object exceeding the max size is ignored.
   */
  public synchronized void put(Object o) {
    if (o == null)
      return;
    // The size check comes first. With maxSize 0 or less it always holds, so nothing is stored.
    // With maxSize 3 and 3 cached objects, the object is dropped.
    if (size() >= getMaxSize())
      return;
    // contains uses equals, so an object equal to one already cached is ignored too.
    if (beans.contains(o))
      return;
    beans.add(o);
  }

  private void setBeanType(Class newBeanType) {
    beanType = newBeanType;
  }

  /**
   * Set the max size of this pool.
   * @param newMaxSize max value, 0 or less disables the pool.
   */
  public void setMaxSize(int newMaxSize) {
    maxSize = newMaxSize;
  }

  /**
   * How many Objects are cached in this bean pool.
   * @return the number of cached objects.
   */
  public int size() {
    return beans.size();
  }

}
