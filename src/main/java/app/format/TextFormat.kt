/*
 * Formats amounts in a unit looked up in UnitTable, scaling by its factor and decimals, rounding
 * up and optionally adding a K suffix. formatBytes and formatRange read the unit from the session
 * client, and the other format helpers all reach formatNumber. Also gzips text to Base64 and back,
 * trims dates to the minute and maps primitive classes to wrappers.
 */
package app.format

import app.session.SessionManager
import app.theme.Strings
import app.units.UnitTable
import app.events.CodelessEventProcessor
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.amazonaws.util.IOUtils
import com.amazonaws.util.StringUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.math.pow
import kotlin.reflect.KClass

object TextFormat {

  @JvmStatic
  fun checkArgument(condition: Boolean, message: String?) {
    if (!condition) {
      throw IllegalArgumentException(message)
    }
  }

  /** Performs gzip compression of text */
  @JvmStatic
  @Throws(IOException::class)
  fun compress(text: String): String {
    val baos = ByteArrayOutputStream()
    val stream = GZIPOutputStream(baos)
    stream.write(text.toByteArray(Charset.defaultCharset()))
    // Closing the gzip stream before reading baos writes out the remaining compressed data and
    // trailer; reading first would give truncated output.
    IOUtils.closeQuietly(stream, null)
    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
  }

  @JvmStatic fun formatBytes(bytes: Long) = formatWithUnit(bytes, SessionManager.getInstance().client.currencyUnit)

  @JvmStatic fun formatRange(min: Long, max: Long, prependUnit: Boolean): String {
    val unit = SessionManager.getInstance().client.currencyUnit
    // Min and max are formatted with prefixSpace false, so the unit appears once, here, ahead of
    // the range; equal ends collapse to a single value.
    var unitString = if (prependUnit) Strings.concat(unit, " ") else ""
    val minString = formatNumber(min, unit, false, true)
    val maxString = formatNumber(max, unit, false, true)
    return if (minString == maxString) {
      Strings.concat(unitString, maxString)
    } else {
      String.format(Strings.concat(unitString, "%s - %s"), minString, maxString)
    }
  }

  @JvmStatic fun formatWithUnit(bytes: Long, unit: String?) = formatNumber(bytes, unit, true, true)

  @JvmStatic fun formatNumber(bytes: Long, num_unit: String?, prefixSpace: Boolean, abbreviated: Boolean): String {
    var unit = num_unit
    val hasUnit = !TextUtils.isEmpty(unit)
    val unitSpace = if (hasUnit && prefixSpace) Strings.concat(unit, " ") else ""
    var out = bytes
    var precision = 0
    var unitSize = 1.0
    if (hasUnit) {
      UnitTable.find(unit)?.let {
        unitSize = it.factor
        precision = it.decimals.toInt()
      }
    }

    // round up to the nearest piece
    if (unitSize > 1) {
      // Long divided by Double keeps the fraction, so factor 100 and bytes 250 give ceil(2.5)=3
      // and out 300; with no unit the factor stays 1 and nothing is rounded.
      out = (Math.ceil(bytes / unitSize).toLong() * unitSize).toLong()
    } else if (unitSize < 1) {
      // Factors below 1 scale up, round, then scale back: factor 0.5 and bytes 3 give ceil(1.5)=2,
      // then 4.
      out = (Math.ceil(bytes * unitSize).toLong() / unitSize).toLong()
    }

    // The value is shifted right by the unit's decimals, so 300 with precision 2 becomes 3.0 and
    // prints as 3.00.
    var num = out.toDouble() * 10.0.pow(-precision.toDouble())
    var suffix = ""
    // K needs both a number of at least 1000 and a factor of at least 1000: factor 1000, precision
    // 0, bytes 1234567 round to 1235000 and print as 1,235K.
    if (abbreviated && (num >= 1000) && (unitSize >= 1000)) {
      num /= 1000
      suffix = "K"
    }

    var format = unitSpace + "%,." + precision + "f" + suffix
    return String.format(Locale.getDefault(), format, num)
  }

  /**
   * toLong throws NumberFormatException when the string is not a whole number.
   */
  @JvmStatic fun formatParsed(bytes: String, num_unit: String?): String {
    return formatWithUnit(bytes.toLong(), num_unit)
  }

  @JvmStatic fun formatParsedNumber(bytes: String, num_unit: String?, prefixSpace: Boolean, abbreviated: Boolean): String {
    return formatNumber(bytes.toLong(), num_unit, prefixSpace, abbreviated)
  }

  @JvmStatic
  fun clearSeconds(date: Date): Calendar {
    val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
    calendar.time = date
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.set(Calendar.SECOND, 0)
    return calendar
  }

  @JvmStatic
  fun getHour(date: Date, is24Hour: Boolean): Int {
    // With is24Hour false, HOUR yields 0 to 11, so 13:45 gives 1.
    val calendar = clearSeconds(date)
    if (is24Hour) {
      return calendar.get(Calendar.HOUR_OF_DAY)
    } else {
      return calendar.get(Calendar.HOUR)
    }
  }

  @JvmStatic
  fun now(): Date {
    val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
    return calendar.getTime()
  }

/** Performs gzip decompression of text */
@JvmStatic
@Throws(IOException::class)
fun String.decompress(): String {
  val bytes = Base64.decode(this, Base64.DEFAULT)
  val zis = GZIPInputStream(ByteArrayInputStream(bytes))
  try {
    return zis.readBytes().toString(StringUtils.UTF8)
  } finally {
    IOUtils.closeQuietly(zis, null)
  }
}
}

fun KClass<*>.toWrapperClass(): Class<*> {
  // Primitive classes, void included, map to their boxed types; any other class comes back
  // unchanged.
  val value = java;	return if (!value.isPrimitive) value else when (value.name) {
    "void" -> Void::class.java
    "int" -> Int::class.javaObjectType
    "short" -> Short::class.javaObjectType
    "long" -> Long::class.javaObjectType
    "float" -> Float::class.javaObjectType
    "byte" -> Byte::class.javaObjectType
    "double" -> Double::class.javaObjectType
    "boolean" -> Boolean::class.javaObjectType
    "char" -> Char::class.javaObjectType
    else -> value
  }
}

object Hacks {
  @JvmStatic
  fun setViewTag(view: View, codeless: CodelessEventProcessor?) {
    view.setTag(2131363021, codeless)
  }
}

/**
 * Throws only on a null receiver; the class argument just names what is missing.
 */
fun Any?.checkSet(T: Class<*>) {
  if (this == null) {
    throw IllegalStateException("${T.canonicalName} must be set")
  }
}
