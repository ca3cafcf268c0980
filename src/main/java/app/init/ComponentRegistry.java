/*
 * Finds initializer classes listed in a Bundle and runs each one once, building its dependencies
 * before it. registerFromBundle collects the matching classes into discovered, then calls
 * initComponent on each with one shared in-progress set. initComponent recurses through
 * dependencies(), calls create with the application context and caches the result in components.
 * The in-progress set holds the classes on the current call chain, which is how a dependency cycle
 * is caught. One registry is shared through getInstance.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kr.co.wa1004.sulorder2.R;

public final class ComponentRegistry {
    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * registry.
     */
    public static volatile ComponentRegistry instance;

    public final Context context;

    public final HashSet discovered;

    public final HashMap components;

    public static final Object lock = new Object();

    public ComponentRegistry(final Context context) {
        // Keeps the application context, so a registry held in a static field never pins an
        // activity.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.components = new HashMap();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static ComponentRegistry getInstance(final Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * Example cycle: A needs B and B needs A. The set grows to {A, B}, the nested call for A finds
     * A in it and throws.
     */
    public final Object initComponent(final Class cls, final HashSet set) {
        Object obj;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            if (!set.contains(cls)) {
                // A class that was already built returns its cached result, so create runs at most
                // once per class.
                if (!this.components.containsKey(cls)) {
                    set.add(cls);
                    try {
                        // Needs a no-argument constructor and a ComponentInitializer type. Any
                        // failure, including a cycle found deeper in the chain, comes out wrapped
                        // in StartupException.
                        Object newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(null);
                        List dependencies = ((ComponentInitializer) newInstance).dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator iterator = dependencies.iterator();
                            while (iterator.hasNext()) {
                                Class dependency = (Class) iterator.next();
                                if (!this.components.containsKey(dependency)) {
                                    initComponent(dependency, set);
                                }
                            }
                        }
                        Object created = ((ComponentInitializer) newInstance).create(this.context);
                        // The class leaves the in-progress set only on success; a failure keeps it
                        // there, but the exception ends the walk anyway.
                        set.remove(cls);
                        this.components.put(cls, created);
                        obj = created;
                    } catch (Throwable th) {
                        throw new StartupException(th);
                    }
                } else {
                    obj = this.components.get(cls);
                }
            } else {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            return obj;
        } finally {
            // The section is ended even when tracing was not enabled
            Trace.endSection();
        }
    }

    public final void registerFromBundle(final Bundle bundle) {
        // A bundle key counts only when its value equals this resource string.
        String string = this.context.getString(R.string.androidx_startup);
        // A null bundle discovers and initializes nothing.
        if (bundle != null) {
            try {
                HashSet set = new HashSet();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        // A listed class that cannot be loaded ends the walk through the catch
                        // below; a loaded class that is not an initializer is skipped without
                        // error.
                        Class<?> cls = Class.forName(str);
                        if (ComponentInitializer.class.isAssignableFrom(cls)) {
                            this.discovered.add(cls);
                        }
                    }
                }
                // HashSet order is unspecified, so dependency order comes only from the recursion,
                // not from this loop.
                Iterator<?> it = this.discovered.iterator();
                while (it.hasNext()) {
                    initComponent((Class) it.next(), set);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
