// Stand-in for the host application's evaluation interface. The host's interpreter is not
// rebuilt: every request runs, one at a time, on a single host thread, is printed as one line,
// and is answered by a small Java function from the host-function table. The workspace is a map
// from variable name to value. The built-ins get, set and ishandle read and write the graphics
// objects of the handle table (jmi.bean.UDDObject); a handle argument may be a number, a double[],
// an HGHandle, an object, or an array of these.
package com.mathworks.jmi;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.message.MWLooper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Matlab {

    /** A function of the host: computes its answer from its arguments and the workspace. */
    public interface HostFunction {
        Object call(Object[] args, int nargout) throws Exception;
    }

    private static final Map<String, HostFunction> FUNCTIONS = new ConcurrentHashMap<>();

    /** The host's workspace: variable name to value. */
    public static final Map<String, Object> WORKSPACE = new ConcurrentHashMap<>();

    private static volatile Thread sHostThread;

    /** The message of the last error a host function raised, as the built-in lasterr answers. */
    private static volatile String sLastError = "";

    /** Observers of workspace changes, with the event each registered for. */
    private static final Map<CompletionObserver, Integer> OBSERVERS = new ConcurrentHashMap<>();

    static {
        define("lasterr", (args, nargout) -> sLastError);
        define("get", Matlab::get);
        define("set", Matlab::set);
        define("ishandle", (args, nargout) -> {
            List<Object> handles = new ArrayList<>();
            flatten(args[0], handles);
            boolean[] valid = new boolean[handles.size()];
            for (int i = 0; i < valid.length; i++) {
                valid[i] = object(handles.get(i)) != null;
            }
            return valid;
        });
    }

    private static final ExecutorService HOST = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "host");
        t.setDaemon(true);
        sHostThread = t;
        return t;
    });

    private final MWLooper fLooper;

    public Matlab() {
        this(null);
    }

    public Matlab(MWLooper looper) {
        fLooper = looper;
    }

    /** Adds or replaces a function in the host-function table. */
    public static void define(String name, HostFunction function) {
        FUNCTIONS.put(name, function);
    }

    static boolean isHostThread() {
        return Thread.currentThread() == sHostThread;
    }

    public static boolean isMatlabAvailable() {
        return true;
    }

    /** Queues work to run on the host thread once the host is ready. */
    public static void whenMatlabReady(Runnable r) {
        HOST.execute(r);
    }

    /** Queues work to run on the host thread once it has finished what is queued before. */
    public static void whenMatlabIdle(Runnable r) {
        HOST.execute(r);
    }

    /** Queues a request; the listener is told its answer, or that it failed, on the host thread. */
    public void feval(String name, Object[] args, int nargout, MatlabListener listener) {
        HOST.execute(() -> {
            Object result = null;
            Exception error = null;
            try {
                result = call(name, args, nargout);
                if (result == null && !FUNCTIONS.containsKey(name)) {
                    error = new IllegalStateException("no function " + name);
                }
            } catch (Exception e) {
                System.out.println("host: error in " + name + ": " + e);
                error = e;
            }
            if (listener != null) {
                listener.matlabEvent(new MatlabEvent(result, error));
            }
        });
    }

    public static Object mtFeval(String name, Object[] args, int nargout) throws Exception {
        return onHostThread(() -> call(name, args, nargout));
    }

    /** A property of a graphics object, read on the host thread. */
    public static Object mtGet(double handle, String property) throws Exception {
        return mtFeval("get", new Object[] {handle, property}, 1);
    }

    /** Calls a host function on the host thread and waits for its answer. */
    public Object feval(String name, Object[] args) throws Exception {
        return mtFeval(name, args, 1);
    }

    /** Like mtFeval, and an error is also printed to the console. */
    public static Object mtFevalConsoleOutput(String name, Object[] args, int nargout) throws Exception {
        try {
            return mtFeval(name, args, nargout);
        } catch (Exception e) {
            System.out.println("host: error in " + name + ": " + e);
            throw e;
        }
    }

    /** Evaluates the expression on the host thread through the host function eval. */
    public void eval(String expression, MatlabListener listener) {
        feval("eval", new Object[] {expression}, 0, listener);
    }

    /** Like eval; what the expression prints goes to the host's console. */
    public void evalConsoleOutput(String expression, MatlabListener listener) {
        eval(expression, listener);
    }

    /** Evaluates the expression on the host thread; nobody is told its answer. */
    public void evalNoOutput(String expression) {
        eval(expression, null);
    }

    /** The execution part of an event's status: 0 when the request succeeded. */
    public static int getExecutionStatus(int status) {
        return status;
    }

    private static Object onHostThread(Callable<Object> request) throws Exception {
        if (Thread.currentThread() == sHostThread) {
            return request.call();
        }
        try {
            return HOST.submit(request).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /** The observer hears of each change the host's requests make to the workspace. */
    public void registerInterest(int type, int event, CompletionObserver observer) {
        OBSERVERS.put(observer, event);
    }

    public void unregisterInterest(CompletionObserver observer) {
        OBSERVERS.remove(observer);
    }

    private static Object call(String name, Object[] args, int nargout) throws Exception {
        Map<String, Object> before = new HashMap<>(WORKSPACE);
        try {
            return answer(name, args, nargout);
        } finally {
            if (!before.equals(WORKSPACE)) {
                OBSERVERS.forEach((observer, event) -> observer.completed(event, null));
            }
        }
    }

    private static Object answer(String name, Object[] args, int nargout) throws Exception {
        StringBuilder line = new StringBuilder("host: ").append(name).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            line.append(i > 0 ? ", " : "").append(show(args[i]));
        }
        System.out.println(line.append(')'));
        HostFunction f = FUNCTIONS.get(name);
        if (f == null) {
            System.out.println("host: no function " + name);
            return null;
        }
        try {
            return f.call(args, nargout);
        } catch (Exception e) {
            sLastError = e.getMessage();
            throw e;
        }
    }

    /** get(h): all properties of each object; get(h, name): that property of each. */
    private static Object get(Object[] args, int nargout) throws Exception {
        UDDObject[] objects = objects(args[0]);
        Object[] answers = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            if (args.length > 1) {
                answers[i] = copy(properties(objects[i]).get(property(objects[i], (String) args[1])));
            } else {
                Map<String, Object> all = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                properties(objects[i]).forEach((n, v) -> all.put(n, copy(v)));
                answers[i] = all;
            }
        }
        return answers.length == 1 ? answers[0] : answers;
    }

    /**
     * set(h): the values each property of each object may take (none for one that is not
     * enumerated); set(h, name, value, ...): sets the properties of every object, in order. A
     * text value of an enumerated property must be one of its values.
     */
    private static Object set(Object[] args, int nargout) throws Exception {
        UDDObject[] objects = objects(args[0]);
        if (args.length == 1) {
            Object[] answers = new Object[objects.length];
            for (int i = 0; i < objects.length; i++) {
                Map<String, Object> options = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String n : objects[i].getPropertyNames()) {
                    options.put(n, objects[i].getPossibleValues(n));
                }
                answers[i] = options;
            }
            return answers.length == 1 ? answers[0] : answers;
        }
        for (UDDObject o : objects) {
            for (int i = 1; i + 1 < args.length; i += 2) {
                String n = property(o, (String) args[i]);
                if (o.getPropertyValue(n) == null) {
                    throw new Exception("The " + n + " property of the " + o.getType() + " class is read-only.");
                }
                Object value = args[i + 1];
                String[] possible = o.getPossibleValues(n);
                if (value instanceof String && possible.length > 0) {
                    value = null;
                    for (String p : possible) {
                        if (p.equalsIgnoreCase((String) args[i + 1])) {
                            value = p;
                        }
                    }
                    if (value == null) {
                        throw new Exception("Bad value '" + args[i + 1] + "' for the " + n + " property of the "
                                + o.getType() + " class.");
                    }
                }
                o.setPropertyValue(n, copy(value));
            }
        }
        return null;
    }

    /** The object's stored properties with its type, parent and children, by name. */
    private static Map<String, Object> properties(UDDObject o) {
        Map<String, Object> all = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String n : o.getPropertyNames()) {
            all.put(n, o.getPropertyValue(n));
        }
        all.put("Type", o.getType());
        all.put("Parent", o.getParent() == null ? new double[0] : new double[] {o.getParent().getHandle()});
        UDDObject[] children = o.getChildren();
        double[] handles = new double[children.length];
        for (int i = 0; i < children.length; i++) {
            handles[i] = children[i].getHandle();
        }
        all.put("Children", handles);
        return all;
    }

    /** The object's own spelling of a property name given in any case. */
    private static String property(UDDObject o, String name) throws Exception {
        for (String n : properties(o).keySet()) {
            if (n.equalsIgnoreCase(name)) {
                return n;
            }
        }
        throw new Exception("There is no " + name + " property on the " + o.getType() + " class.");
    }

    private static UDDObject[] objects(Object handles) throws Exception {
        List<Object> all = new ArrayList<>();
        flatten(handles, all);
        UDDObject[] objects = new UDDObject[all.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = object(all.get(i));
            if (objects[i] == null) {
                throw new Exception("Invalid handle: " + show(all.get(i)));
            }
        }
        return objects;
    }

    private static void flatten(Object value, List<Object> into) {
        if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                flatten(Array.get(value, i), into);
            }
        } else {
            into.add(value);
        }
    }

    private static UDDObject object(Object handle) {
        if (handle instanceof UDDObject) {
            return (UDDObject) handle;
        }
        if (handle instanceof HGHandle) {
            return UDDObject.fromHandle(((HGHandle) handle).getHandle());
        }
        return handle instanceof Number ? UDDObject.fromHandle(((Number) handle).doubleValue()) : null;
    }

    /** Values cross between the host and Java as copies, as they do in the host. */
    private static Object copy(Object value) {
        if (value instanceof Object[]) {
            Object[] copy = ((Object[]) value).clone();
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(copy[i]);
            }
            return copy;
        }
        if (value instanceof double[]) {
            return ((double[]) value).clone();
        }
        return value;
    }

    private static String show(Object value) {
        if (value instanceof String) {
            return "'" + value + "'";
        }
        if (value instanceof java.awt.Component) {
            return value.getClass().getSimpleName();
        }
        if (value instanceof Collection) {
            value = ((Collection<?>) value).toArray();
        }
        if (value instanceof MLArrayRef) {
            value = ((MLArrayRef) value).getData();
        }
        if (value != null && value.getClass().isArray()) {
            StringBuilder s = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                s.append(i > 0 ? " " : "").append(show(Array.get(value, i)));
            }
            return s.append(']').toString();
        }
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                s.append(s.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(show(e.getValue()));
            }
            return s.append('}').toString();
        }
        return String.valueOf(value);
    }
}
