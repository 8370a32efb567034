/*
 * Tests the factory made by ViewModelFactoryBuilder: it builds a model class only when an
 * initializer was registered for that class, and hands the creation extras to that initializer.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ViewModelFactoryTest {
	/**
	 * The anonymous subclass keeps Object's identity equality, so a lookup matches only this very
	 * key instance.
	 */
	static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() { };

	public static class RaceModel extends ViewModel {
		final String name;

		RaceModel(String name) {
			this.name = name;
		}
	}

	public static class OtherModel extends ViewModel {
	}

	@Test
	public void theFactoryBuildsTheRegisteredModelWithItsExtrasAndRefusesOthers() {
		ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
		builder.addInitializer(JvmClassMappingKt.getKotlinClass(RaceModel.class), extras -> new RaceModel(extras.get(NAME)));
		ViewModelProvider.Factory factory = builder.build();
		MutableExtras extras = new MutableExtras();
		extras.put(NAME, "City Run");

		assertEquals("City Run", factory.create(RaceModel.class, new MutableExtras(extras)).name);
		// OtherModel has no initializer, so create refuses it even though the extras are the same.
		assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class, extras));
	}
}
