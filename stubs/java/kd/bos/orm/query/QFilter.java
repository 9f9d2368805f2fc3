// Stand-in for the platform's ORM filter: evaluated in memory over the stand-in store's objects.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.orm.ORMHint;

/**
 * Evaluates a condition tree in memory against stored objects. testAll picks one row from each
 * entry collection the conditions name. test then combines this condition with its and-ed parts,
 * or with any or-ed part. self gathers every value along the dotted path, and match applies the
 * operator, so the condition holds when any gathered value matches.
 */
public class QFilter {
    private final String property;
    private final String op;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String op, Object value) {
        this.property = property;
        this.op = op.trim().toLowerCase();
        this.value = value;
    }

    /** A join condition: a LEFT join never drops a row, so it always holds. */
    public static QFilter join(String property, String joinProperty, QFilter filter, ORMHint.JoinHint hint, boolean left) {
        return new QFilter(null, "join", filter);
    }

    public QFilter and(String property, String op, Object value) {
        return and(new QFilter(property, op, value));
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            ands.add(filter);
        }
        return this;
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            ors.add(filter);
        }
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /**
     * True when the object passes every filter of the array; null entries are skipped. As in the
     * platform's joined query, the conditions on one entry collection are met by one of its rows
     * together (an empty collection gives a row of nulls).
     */
    public static boolean testAll(QFilter[] filters, DynamicObject obj) {
        if (filters == null) {
            return true;
        }
        Set<String> entries = new LinkedHashSet<>();
        Arrays.stream(filters).filter(Objects::nonNull).forEach(f -> f.entries(obj, entries));
        return anyRows(filters, obj, new ArrayList<>(entries), new HashMap<>());
    }

    private static boolean anyRows(QFilter[] filters, DynamicObject obj, List<String> entries, Map<String, DynamicObject> rows) {
        if (rows.size() == entries.size()) {
            return Arrays.stream(filters).allMatch(f -> f == null || f.test(obj, rows));
        }
        String entry = entries.get(rows.size());
        List<DynamicObject> candidates = new ArrayList<>((DynamicObjectCollection) obj.get(entry));
        if (candidates.isEmpty()) {
            candidates.add(null);
        }
        for (DynamicObject row : candidates) {
            rows.put(entry, row);
            if (anyRows(filters, obj, entries, rows)) {
                return true;
            }
            rows.remove(entry);
        }
        return false;
    }

    /** The entry collections of the object that this filter's conditions name. */
    private void entries(DynamicObject obj, Set<String> out) {
        int dot = property == null ? -1 : property.indexOf('.');
        if (dot > 0 && obj.getDataEntityType().getProperty(property.substring(0, dot)) instanceof EntryProp) {
            out.add(property.substring(0, dot));
        }
        ands.forEach(f -> f.entries(obj, out));
        ors.forEach(f -> f.entries(obj, out));
    }

    /** This condition and its and-ed parts, or any of its or-ed parts, on the chosen entry rows. */
    private boolean test(DynamicObject obj, Map<String, DynamicObject> rows) {
        boolean result = self(obj, rows) && ands.stream().allMatch(f -> f.test(obj, rows));
        // The or-ed parts widen the whole and-chain: for a.and(b).or(c) this gives (a and b) or c.
        return result || ors.stream().anyMatch(f -> f.test(obj, rows));
    }

    private boolean self(DynamicObject obj, Map<String, DynamicObject> rows) {
        if (property == null) {
            return true;
        }
        List<Object> found = new ArrayList<>();
        int dot = property.indexOf('.');
        if (property.matches("\\d+")) {
            found.add(Long.parseLong(property));
        } else if (dot > 0 && rows.containsKey(property.substring(0, dot))) {
            DynamicObject row = rows.get(property.substring(0, dot));
            if (row != null) {
                collect(row, property.substring(dot + 1), found);
            }
        } else {
            collect(obj, property, found);
        }
        if (found.isEmpty()) {
            found.add(null);
        }
        return found.stream().anyMatch(this::match);
    }

    private static void collect(DynamicObject obj, String path, List<Object> out) {
        int dot = path.indexOf('.');
        String head = dot < 0 ? path : path.substring(0, dot);
        Object v = obj.get(head);
        if (v instanceof DynamicObjectCollection) {
            boolean multi = obj.getDataEntityType().getProperty(head) instanceof MulBasedataProp;
            for (DynamicObject row : (DynamicObjectCollection) v) {
                if (dot >= 0) {
                    collect(row, path.substring(dot + 1), out);
                } else {
                    out.add(multi ? row.get("fbasedataid") : row);
                }
            }
        } else if (dot >= 0) {
            if (v instanceof DynamicObject) {
                collect((DynamicObject) v, path.substring(dot + 1), out);
            }
        } else {
            out.add(v);
        }
    }

    private boolean match(Object left) {
        switch (op) {
            case "=":
                return equal(left, value);
            case "!=":
            case "<>":
                return !equal(left, value);
            case "in":
                return items().stream().anyMatch(v -> equal(left, v));
            case "not in":
                return items().stream().noneMatch(v -> equal(left, v));
            case "like":
                // Only % acts as a wildcard here, matched against the whole text. SQL LIKE also
                // treats _ as any single character.
                return left != null && Pattern.compile(Arrays.stream(String.valueOf(value).split("%", -1))
                        .map(Pattern::quote).reduce((a, b) -> a + ".*" + b).orElse(""), Pattern.DOTALL)
                        .matcher(String.valueOf(left)).matches();
            case "is null":
                return left == null || "".equals(left);
            case "is not null":
                return left != null && !"".equals(left);
            default:
                Integer c = compare(left, value);
                if (c == null) {
                    return false;
                }
                switch (op) {
                    case "<":
                        return c < 0;
                    case "<=":
                        return c <= 0;
                    case ">":
                        return c > 0;
                    case ">=":
                        return c >= 0;
                    default:
                        throw new IllegalArgumentException("unknown operator " + op);
                }
        }
    }

    private Collection<?> items() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                list.add(java.lang.reflect.Array.get(value, i));
            }
            return list;
        }
        return value == null ? List.of() : List.of(value);
    }

    private static Object plain(Object v) {
        if (v instanceof DynamicObject) {
            return ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Enum || v instanceof Character || v instanceof kd.bos.dataentity.entity.LocaleString) {
            return v.toString();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        return v;
    }

    private static boolean equal(Object left, Object right) {
        Object l = plain(left);
        Object r = plain(right);
        // Boolean fields compare as "1"/"0" (see plain), so a filter value of "true" or "false" is
        // mapped to match them.
        if ("true".equals(r) || "false".equals(r)) {
            r = "true".equals(r) ? "1" : "0";
        }
        if (l == null || r == null) {
            // Here null equals null or an empty string, so "= null" and "!= ''" work on blanks. In
            // SQL, a comparison with NULL is never true.
            return l == r || ("".equals(l) || "".equals(r));
        }
        Integer c = compare(l, r);
        return c != null ? c == 0 : String.valueOf(l).equals(String.valueOf(r));
    }

    private static Integer compare(Object left, Object right) {
        Object l = plain(left);
        Object r = plain(right);
        if (l == null || r == null) {
            return null;
        }
        if (l instanceof Date && r instanceof Date) {
            return ((Date) l).compareTo((Date) r);
        }
        BigDecimal ln = number(l);
        BigDecimal rn = number(r);
        if (ln != null && rn != null) {
            return ln.compareTo(rn);
        }
        if (l instanceof Date || r instanceof Date) {
            return null;
        }
        return String.valueOf(l).compareTo(String.valueOf(r));
    }

    private static BigDecimal number(Object v) {
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        return v instanceof String && ((String) v).matches("-?\\d+(\\.\\d+)?") ? new BigDecimal((String) v) : null;
    }

    @Override
    public String toString() {
        return property + " " + op + " " + value + (ands.isEmpty() ? "" : " and " + ands) + (ors.isEmpty() ? "" : " or " + ors);
    }
}
