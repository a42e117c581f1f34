// Stand-in for the host application's evaluation interface. The host's interpreter is not
// rebuilt: every request runs, one at a time, on a single host thread, is printed as one line,
// and is answered by a small Java function from the host-function table. The workspace is a map
// from variable name to value.
package com.mathworks.jmi;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.message.MWLooper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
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

    static {
        define("lasterr", (args, nargout) -> sLastError);
        // Built-ins on graphics handles: get(handle, property).
        define("get", (a, nargout) -> UDDObject.fromHandle(((Number) a[0]).doubleValue())
                .getPropertyValue((String) a[1]));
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

    private static Object call(String name, Object[] args, int nargout) throws Exception {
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

    private static String show(Object value) {
        if (value instanceof String) {
            return "'" + value + "'";
        }
        if (value instanceof Collection) {
            value = ((Collection<?>) value).toArray();
        }
        if (value != null && value.getClass().isArray()) {
            StringBuilder s = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                s.append(i > 0 ? " " : "").append(show(Array.get(value, i)));
            }
            return s.append(']').toString();
        }
        return String.valueOf(value);
    }
}
