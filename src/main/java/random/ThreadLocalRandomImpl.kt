package random

import java.util.Random

internal class ThreadLocalRandomImpl : PlatformBackedRandom() {

	private val storage = RandomHolder()

	/**
	 * Each calling thread gets its own Random, so instances are never shared between threads.
	 */
	override fun random(): Random = storage.get()

	// Gives each thread its own java.util.Random instance.
	private class RandomHolder : ThreadLocal<Random>() {
		override fun initialValue(): Random = Random()
	}
}
