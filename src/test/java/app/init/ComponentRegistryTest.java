/*
 * Checks how ComponentRegistry handles a Bundle whose keys are class names: entries whose value
 * equals the androidx_startup string are loaded as initializers and built after their
 * dependencies, each class only once, with the results kept in components. Small initializer
 * classes record the order they are created in a shared list. The failure helper unwraps the
 * StartupException the registry throws to reach its cause. The tests cover build order and reuse,
 * skipped entries, and three failure causes: an unknown class, a create that throws, and a
 * dependency cycle.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.wa1004.sulorder2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentRegistryTest {
  /**
   * Static so that initializers the registry creates from their class names can record into it;
   * setUp clears it because it outlives each test.
   */
  static final List<String> created = new ArrayList<>();

  public static class Clock implements ComponentInitializer {
    public Object create(Context context) {
      created.add("Clock");
      return new Object();
    }

    public List dependencies() {
      return Collections.emptyList();
    }
  }

  public static class Greeter implements ComponentInitializer {
    public Object create(Context context) {
      created.add("Greeter");
      return "ready";
    }

    public List dependencies() {
      return Collections.singletonList(Clock.class);
    }
  }

  public static class Broken extends Clock {
    @Override
    public Object create(Context context) {
      throw new IllegalArgumentException("no clock");
    }
  }

  /**
   * Egg and Hen name each other as dependencies, so building either one leads back to itself.
   */
  public static class Egg extends Clock {
    @Override
    public List dependencies() {
      return Collections.singletonList(Hen.class);
    }
  }

  public static class Hen extends Clock {
    @Override
    public List dependencies() {
      return Collections.singletonList(Egg.class);
    }
  }

  private Context context;
  private ComponentRegistry registry;

  @Before
  public void setUp() {
    created.clear();
    context = RuntimeEnvironment.getApplication();
    registry = new ComponentRegistry(context);
  }

  /**
   * Marks each class as an initializer entry by storing the androidx_startup string under its
   * binary name, the form with $ that a class loader can resolve for nested classes.
   */
  private Bundle named(Class... classes) {
    final Bundle bundle = new Bundle();
    for (Class cls : classes) {
      bundle.putString(cls.getName(), context.getString(R.string.androidx_startup));
    }
    return bundle;
  }

  /**
   * Returns the cause of the StartupException; a registration that completes throws AssertionError
   * instead, so the test fails.
   */
  private Throwable failure(Bundle bundle) {
    try {
      registry.registerFromBundle(bundle);
    } catch (StartupException e) {
      return e.getCause();
    }
    throw new AssertionError("no StartupException");
  }

  @Test
  public void buildsDependenciesFirstAndEachClassOnce() {
    // Greeter depends on Clock, so asking for Greeter alone builds Clock first, and created
    // becomes [Clock, Greeter].
    registry.registerFromBundle(named(Greeter.class));
    assertEquals(List.of("Clock", "Greeter"), created);
    assertEquals("ready", registry.components.get(Greeter.class));
    final Object clock = registry.components.get(Clock.class);

    // A second pass naming both classes builds nothing new: created is unchanged and Clock still
    // maps to the same object.
    registry.registerFromBundle(named(Clock.class, Greeter.class));
    assertEquals(List.of("Clock", "Greeter"), created);
    assertSame(clock, registry.components.get(Clock.class));
  }

  @Test
  public void skipsOtherValuesAndClassesThatAreNoInitializer() {
    // String.class carries the right value but is no initializer, and the other key carries a
    // different value, so neither is discovered nor built.
    final Bundle bundle = named(String.class);
    bundle.putString("no.such.Initializer", "other");
    registry.registerFromBundle(bundle);
    assertTrue(registry.discovered.isEmpty());
    assertTrue(registry.components.isEmpty());
  }

  @Test
  public void failsOnUnknownClassFailingInitializerAndCycle() {
    final Bundle unknown = new Bundle();
    unknown.putString("no.such.Initializer", context.getString(R.string.androidx_startup));
    // A name that no class loader can find comes back as ClassNotFoundException under the
    // StartupException.
    assertTrue(failure(unknown) instanceof ClassNotFoundException);

    assertEquals("no clock", failure(named(Broken.class)).getMessage());
    // A create that throws leaves no entry for Broken in components.
    assertFalse(registry.components.containsKey(Broken.class));

    // Replaces the registry so the cycle case starts with none of the state left by the failures
    // above.
    registry = new ComponentRegistry(context);
    Throwable cause = failure(named(Egg.class));
    // The cycle error can be wrapped more than once, so the loop walks to the innermost cause
    // before checking its type and message.
    while (cause.getCause() != null) {
      cause = cause.getCause();
    }
    assertTrue(cause instanceof IllegalStateException);
    assertTrue(cause.getMessage().endsWith("Cycle detected."));
  }
}
