// In-memory stand-in for Realm: the storage behind it, one shared store per configuration name, with its transactions and change notifications.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

final class RealmStore {
  private static final Map<String, RealmStore> STORES = new HashMap<>();
  private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Set<Class<?>>> LINKED = new ConcurrentHashMap<>();

  private final ReentrantLock writeLock = new ReentrantLock();
  private final Map<Class<?>, List<Object>> tables = new HashMap<>();
  /** Every object ever stored: true while it is in the store, false once deleted. */
  private final Map<Object, Boolean> managed = new IdentityHashMap<>();
  private final List<Registration> registrations = new CopyOnWriteArrayList<>();
  private volatile long version;
  private int openCount;

  // state of the running write transaction
  private Map<Class<?>, List<Object>> savedTables;
  private Map<Object, Boolean> savedManaged;
  private Map<Object, Object[]> savedValues;
  /** Objects this transaction stored or overwrote, changed even where no value differs. */
  private final Set<Object> written = Collections.newSetFromMap(new IdentityHashMap<>());

  static synchronized RealmStore get(String name) {
    return STORES.computeIfAbsent(name, n -> new RealmStore());
  }

  /** The store that holds (or held) this object, or null when it is unmanaged. */
  static synchronized RealmStore of(Object object) {
    return object == null ? null : STORES.values().stream().filter(s -> s.isManaged(object)).findFirst().orElse(null);
  }

  long version() {
    return version;
  }

  synchronized void opened() {
    openCount++;
  }

  synchronized void closed(Realm realm) {
    registrations.removeIf(r -> r.owner == realm);
    if (--openCount == 0) {
      registrations.clear();
    }
  }

  synchronized boolean isManaged(Object object) {
    return managed.containsKey(object);
  }

  synchronized boolean isLive(Object object) {
    return Boolean.TRUE.equals(managed.get(object));
  }

  // ---- reads

  synchronized <E> List<E> query(Class<E> clazz, Predicate<Object> where, Comparator<Object> order, long limit) {
    Stream<Object> rows = tables.getOrDefault(clazz, List.of()).stream().filter(where);
    if (order != null) {
      rows = rows.sorted(order);
    }
    return rows.limit(limit >= 0 ? limit : Long.MAX_VALUE).map(clazz::cast).collect(Collectors.toList());
  }

  /** A detached deep copy of a stored object; seen keeps shared and cyclic links shared in the copy. */
  synchronized Object copyOut(Object source, Map<Object, Object> seen) {
    if (!isLive(source)) {
      throw new IllegalArgumentException("Only valid managed objects can be copied from Realm");
    }
    return detach(source, seen);
  }

  private Object detach(Object value, Map<Object, Object> seen) {
    if (value instanceof RealmList) {
      return map((RealmList<?>) value, item -> detach(item, seen));
    }
    if (!(value instanceof RealmModel)) {
      return value;
    }
    Object copy = seen.get(value);
    if (copy == null) {
      Meta meta = meta(value.getClass());
      copy = meta.create();
      seen.put(value, copy);
      for (Field f : meta.persisted) {
        set(f, copy, detach(get(f, value), seen));
      }
    }
    return copy;
  }

  private static RealmList<Object> map(RealmList<?> source, UnaryOperator<Object> copy) {
    RealmList<Object> list = new RealmList<>();
    source.forEach(item -> list.add(copy.apply(item)));
    return list;
  }

  // ---- writes (inside a transaction)

  void checkWrite() {
    if (!writeLock.isHeldByCurrentThread() || savedValues == null) {
      throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
  }

  /** Stores a copy of source and of the objects it links to; with update, rows with the same primary key are updated in place. */
  synchronized Object copyIn(Object source, boolean update, Map<Object, Object> seen) {
    if (source instanceof RealmList) {
      return map((RealmList<?>) source, item -> copyIn(item, update, seen));
    }
    if (!(source instanceof RealmModel) || isLive(source)) {
      return source;
    }
    Object target = seen.get(source);
    if (target != null) {
      return target;
    }
    Meta meta = meta(source.getClass());
    if (meta.primaryKey != null) {
      Object key = get(meta.primaryKey, source);
      target = findByPrimaryKey(source.getClass(), key);
      if (target != null && !update) {
        // Realm throws its own RealmPrimaryKeyConstraintException here instead of
        // IllegalArgumentException, so a catch of that type does not see this failure.
        throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + source.getClass().getSimpleName());
      }
    }
    if (target == null) {
      target = meta.create();
      if (meta.primaryKey != null) {
        set(meta.primaryKey, target, get(meta.primaryKey, source));
      }
      add(target);
    } else {
      written.add(target);
    }
    seen.put(source, target);
    for (Field f : meta.persisted) {
      set(f, target, copyIn(get(f, source), update, seen));
    }
    return target;
  }

  synchronized Object findByPrimaryKey(Class<?> clazz, Object key) {
    Field pk = meta(clazz).primaryKey;
    for (Object o : tables.getOrDefault(clazz, List.of())) {
      if (equal(get(pk, o), key)) {
        return o;
      }
    }
    return null;
  }

  synchronized void add(Object object) {
    tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
    managed.put(object, true);
    if (savedValues != null) {
      written.add(object);
    }
    version++;
  }

  synchronized void delete(Object object) {
    if (isLive(object)) {
      tables.get(object.getClass()).removeIf(o -> o == object);
      // The deleted object keeps its field values and stays readable here, whereas reading a
      // deleted managed object in Realm throws IllegalStateException. Links to it from other
      // objects are dropped only at commit, not at once as in Realm.
      managed.put(object, false);
      version++;
    }
  }

  synchronized void deleteAll(Class<?> clazz) {
    for (Class<?> c : new ArrayList<>(tables.keySet())) {
      if (clazz == null || c == clazz) {
        for (Object o : new ArrayList<>(tables.get(c))) {
          delete(o);
        }
      }
    }
  }

  // ---- transactions

  void begin() {
    if (writeLock.isHeldByCurrentThread()) {
      throw new IllegalStateException("This thread is already in a write transaction on another Realm handle");
    }
    writeLock.lock();
    synchronized (this) {
      savedTables = new HashMap<>();
      tables.forEach((c, rows) -> savedTables.put(c, new ArrayList<>(rows)));
      savedManaged = new IdentityHashMap<>(managed);
      savedValues = new IdentityHashMap<>();
      for (List<Object> rows : tables.values()) {
        for (Object o : rows) {
          savedValues.put(o, values(o));
        }
      }
    }
  }

  void rollback() {
    try {
      synchronized (this) {
        tables.clear();
        tables.putAll(savedTables);
        managed.clear();
        managed.putAll(savedManaged);
        savedValues.forEach((o, values) -> {
          List<Field> fields = meta(o.getClass()).persisted;
          for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof ListCopy) {
              ListCopy saved = (ListCopy) values[i];
              saved.list.clear();
              saved.list.addAll(saved.items);
              set(fields.get(i), o, saved.list);
            } else {
              set(fields.get(i), o, values[i]);
            }
          }
        });
        endTransaction();
      }
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Stores unmanaged objects that stored ones now link to, drops links to deleted objects, finds what
   * changed since begin(), then posts the listeners that the changes concern.
   */
  void commit() {
    Set<Class<?>> touched = new HashSet<>();
    Map<Object, String[]> changed = new IdentityHashMap<>();
    try {
      synchronized (this) {
        List<Object> live = new ArrayList<>();
        tables.values().forEach(live::addAll);
        for (Object o : live) {
          List<Field> fields = meta(o.getClass()).persisted;
          Object[] before = savedValues.get(o);
          List<String> names = new ArrayList<>();
          for (int i = 0; i < fields.size(); i++) {
            Object value = get(fields.get(i), o);
            // Stored objects are plain instances, so a field write is not checked for a
            // transaction as Realm's managed setters are, and Realm throws IllegalStateException
            // outside one. An unmanaged object assigned to a link is stored only here at commit,
            // not when it is assigned.
            if (value instanceof RealmModel && !isLive(value)) {
              value = isManaged(value) ? null : copyIn(value, true, new IdentityHashMap<>());
              set(fields.get(i), o, value);
            } else if (value instanceof RealmList) {
              RealmList<Object> list = (RealmList<Object>) value;
              for (int j = list.size() - 1; j >= 0; j--) {
                Object item = list.get(j);
                if (item instanceof RealmModel && !isLive(item)) {
                  if (isManaged(item)) {
                    list.remove(j);
                  } else {
                    list.set(j, copyIn(item, true, new IdentityHashMap<>()));
                  }
                }
              }
            }
            if (before != null && !same(before[i], value)) {
              names.add(fields.get(i).getName());
            }
          }
          if (before == null || !names.isEmpty() || written.contains(o)) {
            changed.put(o, names.toArray(new String[0]));
            touched.add(o.getClass());
          }
        }
        for (Object o : written) {
          if (isLive(o) && !changed.containsKey(o)) {
            changed.put(o, new String[0]);
            touched.add(o.getClass());
          }
        }
        for (Object o : savedValues.keySet()) {
          if (!isLive(o)) {
            changed.put(o, null);
            touched.add(o.getClass());
          }
        }
        version++;
        endTransaction();
      }
    } finally {
      writeLock.unlock();
    }
    if (!touched.isEmpty()) {
      notifyListeners(touched, changed);
    }
  }

  private void endTransaction() {
    savedTables = null;
    savedManaged = null;
    savedValues = null;
    written.clear();
  }

  private Object[] values(Object o) {
    List<Field> fields = meta(o.getClass()).persisted;
    Object[] values = new Object[fields.size()];
    for (int i = 0; i < values.length; i++) {
      Object value = get(fields.get(i), o);
      values[i] = value instanceof RealmList ? new ListCopy((RealmList<Object>) value, new ArrayList<>((RealmList<?>) value)) : value;
    }
    return values;
  }

  private static boolean same(Object before, Object now) {
    if (before instanceof ListCopy) {
      ListCopy saved = (ListCopy) before;
      return saved.list == now && saved.items.size() == saved.list.size()
          && IntStream.range(0, saved.items.size()).allMatch(i -> same(saved.items.get(i), saved.list.get(i)));
    }
    return before instanceof RealmModel || now instanceof RealmModel ? before == now : Objects.equals(before, now);
  }

  private record ListCopy(RealmList<Object> list, List<Object> items) {
  }

  // ---- change listeners

  private record Registration(Realm owner, Object target, Object listener, Handler handler) {
  }

  /** A Handler on the calling thread's Looper, else on the main Looper; null where there is none. */
  static Handler handler() {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    return looper == null ? null : new Handler(looper);
  }

  static void post(Handler handler, Runnable runnable) {
    if (handler == null) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  void register(Realm owner, Object target, Object listener) {
    registrations.add(new Registration(owner, target, listener, handler()));
  }

  /** Removes the listener (all listeners when null) of target, which may be null or unmanaged. */
  static void unregister(Object target, Object listener) {
    RealmStore store = target instanceof Realm ? ((Realm) target).store
        : target instanceof RealmResults ? ((RealmResults<?>) target).realm.store : of(target);
    if (store != null) {
      store.registrations.removeIf(r -> r.target == target && (listener == null || r.listener == listener));
    }
  }

  /** Posts the call to the registering thread, where it runs unless the listener was removed meanwhile. */
  private void deliver(Registration r, Runnable call) {
    post(r.handler, () -> {
      if (registrations.stream().anyMatch(x -> x == r)) {
        call.run();
      }
    });
  }

  @SuppressWarnings("unchecked")
  private void notifyListeners(Set<Class<?>> touched, Map<Object, String[]> changed) {
    for (Registration r : registrations) {
      Object target = r.target;
      if (target instanceof Realm || target instanceof RealmResults
          && linked(((RealmResults<?>) target).clazz).stream().anyMatch(touched::contains)) {
        // Results listeners run after any commit that touches their class or a class it links to,
        // even when the rows come out the same. Realm skips a results listener whose collection
        // did not change.
        deliver(r, () -> ((RealmChangeListener<Object>) r.listener).onChange(target));
      } else if (changed.containsKey(target) && r.listener instanceof RealmObjectChangeListener) {
        Change change = new Change(changed.get(target));
        deliver(r, () -> ((RealmObjectChangeListener<RealmModel>) r.listener).onChange((RealmModel) target, change));
      } else if (changed.containsKey(target)) {
        deliver(r, () -> ((RealmChangeListener<Object>) r.listener).onChange(target));
      }
    }
  }

  /** Delivers a results listener once, as Realm does when an async query has loaded. */
  @SuppressWarnings("unchecked")
  void notifyLoaded(RealmResults<?> results) {
    registrations.stream().filter(r -> r.target == results)
        .forEach(r -> deliver(r, () -> ((RealmChangeListener<Object>) r.listener).onChange(results)));
  }

  /** Null fields: the object was deleted. */
  private record Change(String[] fields) implements ObjectChangeSet {
    @Override
    public boolean isDeleted() {
      return fields == null;
    }

    @Override
    public String[] getChangedFields() {
      return fields == null ? new String[0] : fields.clone();
    }

    @Override
    public boolean isFieldChanged(String fieldName) {
      return fields != null && List.of(fields).contains(fieldName);
    }
  }

  /** The class and every class its links reach: a change to any of them may change a query on it. */
  private static Set<Class<?>> linked(Class<?> clazz) {
    return LINKED.computeIfAbsent(clazz, c -> {
      Set<Class<?>> found = new HashSet<>();
      reach(c, found);
      return found;
    });
  }

  private static void reach(Class<?> clazz, Set<Class<?>> found) {
    if (RealmModel.class.isAssignableFrom(clazz) && found.add(clazz)) {
      for (Field f : meta(clazz).persisted) {
        reach(f.getGenericType() instanceof ParameterizedType p && p.getRawType() == RealmList.class
            && p.getActualTypeArguments()[0] instanceof Class<?> item ? item : f.getType(), found);
      }
    }
  }

  // ---- reflection

  static final class Meta {
    final Class<?> clazz;
    final Map<String, Field> fields = new HashMap<>();
    final List<Field> persisted = new ArrayList<>();
    Field primaryKey;

    Meta(Class<?> clazz) {
      this.clazz = clazz;
      for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
        for (Field f : c.getDeclaredFields()) {
          int modifiers = f.getModifiers();
          if (Modifier.isStatic(modifiers) || f.isSynthetic() || fields.containsKey(f.getName())) {
            continue;
          }
          f.setAccessible(true);
          // Transient and @Ignore fields are kept in this map too, so queries and sorts may name
          // them here. Realm throws IllegalArgumentException for a field that is not in the
          // schema.
          fields.put(f.getName(), f);
          if (!Modifier.isTransient(modifiers) && !f.isAnnotationPresent(Ignore.class)) {
            persisted.add(f);
            if (f.isAnnotationPresent(PrimaryKey.class)) {
              primaryKey = f;
            }
          }
        }
      }
    }

    Object create() {
      try {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(clazz.getName() + " needs a constructor without arguments", e);
      }
    }

    Field field(String name) {
      Field f = fields.get(name);
      if (f == null) {
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
      }
      return f;
    }
  }

  static Meta meta(Class<?> clazz) {
    return METAS.computeIfAbsent(clazz, Meta::new);
  }

  static Object get(Field f, Object o) {
    try {
      return f.get(o);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  static void set(Field f, Object o, Object value) {
    try {
      f.set(o, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Equality where numbers compare by value whatever their boxed type. */
  static boolean equal(Object a, Object b) {
    return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static int compare(Object a, Object b) {
    if (a == null || b == null) {
      return a == b ? 0 : a == null ? -1 : 1;
    }
    if (a instanceof Number && b instanceof Number) {
      boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
      return integral ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
          : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
    return ((Comparable) a).compareTo(b);
  }
}
