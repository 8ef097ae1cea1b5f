package random

import java.io.Serializable
import platform.PlatformSupport

public abstract class RandomBase {

	/**
	 * Returns the next random `Int`.
	 */
	public abstract fun nextInt(): Int

	/**
	 * Default generator, delegating to the platform implementation.
	 */
	public companion object Default : RandomBase(), Serializable {
		/**
		 * Chosen once when Default is initialized; every nextInt call goes to this instance.
		 */
		private val platform: RandomBase = PlatformSupport.implementations.defaultRandom()

		override fun nextInt(): Int = platform.nextInt()

		// Serialized form that resolves back to the Default singleton.
		private object Serialized : Serializable {
			private fun readResolve(): Any = Default
		}

		/**
		 * Java serialization calls this; only the marker object is written, never the platform
		 * generator.
		 */
		private fun writeReplace(): Any = Serialized
	}
}
