// In-memory stand-in for Realm: io.realm.RealmList, a to-many link or a list of values of a stored object.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
  private final List<E> items = new ArrayList<>();

  public RealmList() {
  }

  @SafeVarargs
  public RealmList(E... objects) {
    items.addAll(Arrays.asList(objects));
  }

  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public E set(int index, E element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, E element) {
    items.add(index, element);
    modCount++;
  }

  @Override
  public E remove(int index) {
    modCount++;
    return items.remove(index);
  }

}
