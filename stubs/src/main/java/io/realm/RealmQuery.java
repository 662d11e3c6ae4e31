// In-memory stand-in for Realm: io.realm.RealmQuery, conditions on Java field names and dotted link paths, AND binding tighter than OR.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public class RealmQuery<E> {
  private final Realm realm;
  private final Class<E> clazz;
  private final Deque<Group> groups = new ArrayDeque<>();
  private boolean negateNext;
  private final List<String> sortFields = new ArrayList<>();
  private final List<Sort> sortOrders = new ArrayList<>();
  private long limit = -1;

  RealmQuery(Realm realm, Class<E> clazz) {
    this.realm = realm;
    this.clazz = clazz;
    groups.push(new Group(false));
  }

  /** Conditions in a row are AND-ed; or() starts the next AND-ed run, any run of which may match. */
  private static final class Group {
    final boolean negated;
    final List<List<Predicate<Object>>> terms = new ArrayList<>();

    Group(boolean negated) {
      this.negated = negated;
      terms.add(new ArrayList<>());
    }

    Predicate<Object> compile() {
      List<List<Predicate<Object>>> runs = terms.stream().filter(t -> !t.isEmpty()).map(List::copyOf).toList();
      Predicate<Object> p = o -> runs.isEmpty() || runs.stream().anyMatch(run -> run.stream().allMatch(c -> c.test(o)));
      return negated ? p.negate() : p;
    }
  }

  private RealmQuery<E> add(Predicate<Object> condition) {
    if (negateNext) {
      condition = condition.negate();
      negateNext = false;
    }
    List<List<Predicate<Object>>> terms = groups.peek().terms;
    terms.get(terms.size() - 1).add(condition);
    return this;
  }

  /** True when any value the path reaches passes the test; a null link on the way reaches nothing. */
  private RealmQuery<E> test(String field, Predicate<Object> test) {
    String[] path = field.split("\\.");
    return add(o -> values(o, path).stream().anyMatch(test));
  }

  private static List<Object> values(Object o, String[] path) {
    List<Object> out = new ArrayList<>();
    values(o, path, 0, out);
    return out;
  }

  private static void values(Object o, String[] path, int i, List<Object> out) {
    Object value = RealmStore.get(RealmStore.meta(o.getClass()).field(path[i]), o);
    if (i == path.length - 1) {
      out.add(value);
    } else if (value instanceof RealmList) {
      for (Object item : (RealmList<?>) value) {
        if (item != null) {
          values(item, path, i + 1, out);
        }
      }
    } else if (value != null) {
      values(value, path, i + 1, out);
    }
  }

  private RealmQuery<E> equal(String field, Object value) {
    return test(field, v -> RealmStore.equal(v, value));
  }

  private RealmQuery<E> order(String field, Object value, IntPredicate result) {
    return test(field, v -> v != null && value != null && result.test(RealmStore.compare(v, value)));
  }

  private RealmQuery<E> text(String field, String value, Case casing, BiPredicate<String, String> match) {
    // Lowercases with Locale.ROOT, so any letter with a lowercase form matches case-insensitively.
    // Realm folds case only for Latin characters.
    return test(field, v -> v instanceof String && value != null && (casing == Case.INSENSITIVE
        ? match.test(((String) v).toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT))
        : match.test((String) v, value)));
  }

  private RealmQuery<E> in(String field, Object[] values, Case casing) {
    return test(field, v -> Arrays.stream(values).anyMatch(x -> casing == Case.INSENSITIVE && v instanceof String && x instanceof String
        ? ((String) v).equalsIgnoreCase((String) x) : RealmStore.equal(v, x)));
  }

  // ---- grouping

  public RealmQuery<E> beginGroup() {
    groups.push(new Group(negateNext));
    negateNext = false;
    return this;
  }

  public RealmQuery<E> endGroup() {
    if (groups.size() < 2) {
      throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
    }
    return add(groups.pop().compile());
  }

  public RealmQuery<E> and() {
    return this;
  }

  public RealmQuery<E> or() {
    groups.peek().terms.add(new ArrayList<>());
    return this;
  }

  /** Negates the next condition or group. */
  public RealmQuery<E> not() {
    negateNext = true;
    return this;
  }

  // ---- conditions

  public RealmQuery<E> equalTo(String field, String value) {
    return equalTo(field, value, Case.SENSITIVE);
  }

  public RealmQuery<E> equalTo(String field, String value, Case casing) {
    return value == null ? equal(field, null) : text(field, value, casing, String::equals);
  }

  public RealmQuery<E> equalTo(String field, Boolean value) {
    return equal(field, value);
  }

  public RealmQuery<E> equalTo(String field, Integer value) {
    return equal(field, value);
  }

  public RealmQuery<E> equalTo(String field, Long value) {
    return equal(field, value);
  }

  public RealmQuery<E> notEqualTo(String field, String value) {
    return notEqualTo(field, value, Case.SENSITIVE);
  }

  public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
    return not().equalTo(field, value, casing);
  }

  public RealmQuery<E> notEqualTo(String field, Integer value) {
    return not().equal(field, value);
  }

  public RealmQuery<E> notEqualTo(String field, Long value) {
    return not().equal(field, value);
  }

  public RealmQuery<E> in(String field, String[] values) {
    return in(field, values, Case.SENSITIVE);
  }

  public RealmQuery<E> in(String field, String[] values, Case casing) {
    return in(field, (Object[]) values, casing);
  }

  public RealmQuery<E> in(String field, Integer[] values) {
    return in(field, values, Case.SENSITIVE);
  }

  public RealmQuery<E> in(String field, Long[] values) {
    return in(field, values, Case.SENSITIVE);
  }

  /** Inclusive at both ends. */
  public RealmQuery<E> between(String field, long from, long to) {
    return test(field, v -> v != null && RealmStore.compare(v, from) >= 0 && RealmStore.compare(v, to) <= 0);
  }

  public RealmQuery<E> between(String field, int from, int to) {
    return between(field, (long) from, (long) to);
  }

  public RealmQuery<E> greaterThan(String field, long value) {
    return order(field, value, r -> r > 0);
  }

  public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
    return order(field, value, r -> r >= 0);
  }

  public RealmQuery<E> lessThan(String field, long value) {
    return order(field, value, r -> r < 0);
  }

  public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
    return order(field, value, r -> r <= 0);
  }

  public RealmQuery<E> contains(String field, String value) {
    return contains(field, value, Case.SENSITIVE);
  }

  public RealmQuery<E> contains(String field, String value, Case casing) {
    return text(field, value, casing, String::contains);
  }

  public RealmQuery<E> beginsWith(String field, String value) {
    return beginsWith(field, value, Case.SENSITIVE);
  }

  public RealmQuery<E> beginsWith(String field, String value, Case casing) {
    return text(field, value, casing, String::startsWith);
  }

  public RealmQuery<E> isNull(String field) {
    return test(field, v -> v == null);
  }

  public RealmQuery<E> isNotNull(String field) {
    return test(field, v -> v != null);
  }

  // ---- order and size

  public RealmQuery<E> sort(String field) {
    return sort(field, Sort.ASCENDING);
  }

  public RealmQuery<E> sort(String field, Sort order) {
    sortFields.add(field);
    sortOrders.add(order);
    return this;
  }

  public RealmQuery<E> sort(String[] fields, Sort[] orders) {
    for (int i = 0; i < fields.length; i++) {
      sort(fields[i], orders[i]);
    }
    return this;
  }

  public RealmQuery<E> limit(long limit) {
    if (limit < 1) {
      throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
    }
    this.limit = limit;
    return this;
  }

  // ---- results

  public RealmResults<E> findAll() {
    realm.checkOpen();
    return new RealmResults<>(realm, clazz, where(), comparator(), limit);
  }

  /** The same live results as findAll(); the first listener added to them is called once, as when Realm's async query loads. */
  public RealmResults<E> findAllAsync() {
    RealmResults<E> results = findAll();
    results.loadPending = true;
    return results;
  }

  public E findFirst() {
    realm.checkOpen();
    List<E> rows = realm.store.query(clazz, where(), comparator(), 1);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** Runs at once; null when nothing matches (Realm returns an object that turns invalid). */
  public E findFirstAsync() {
    return findFirst();
  }

  public long count() {
    realm.checkOpen();
    return realm.store.query(clazz, where(), null, limit).size();
  }

  private Predicate<Object> where() {
    if (groups.size() != 1) {
      throw new UnsupportedOperationException("Missing endGroup()");
    }
    return groups.peek().compile();
  }

  private Comparator<Object> comparator() {
    Comparator<Object> comparator = null;
    for (int i = 0; i < sortFields.size(); i++) {
      String[] path = sortFields.get(i).split("\\.");
      Comparator<Object> c = (a, b) -> RealmStore.compare(first(a, path), first(b, path));
      c = sortOrders.get(i) == Sort.DESCENDING ? c.reversed() : c;
      comparator = comparator == null ? c : comparator.thenComparing(c);
    }
    return comparator;
  }

  private static Object first(Object o, String[] path) {
    List<Object> values = values(o, path);
    return values.isEmpty() ? null : values.get(0);
  }
}
