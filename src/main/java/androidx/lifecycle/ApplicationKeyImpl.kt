package androidx.lifecycle

import android.app.Application
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A key for accessing [Application] in [CreationExtras].
 */
internal object ApplicationKeyImpl : CreationExtras.Key<Application>
