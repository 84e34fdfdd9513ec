package ui.dialog

import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** [Bundle] の変数をプロパティ読み込み・書き込みできるようにするための抽象コンビニエンスクラスです。 */
abstract class BundleArguments(val bundle: Bundle) {
  /**
   * キーが bundle に保持されていれば、それを [Boolean] 値として読み出します。ない場合 defaultValue を返します。
   * @return getter / setter として振る舞う [ReadWriteProperty] オブジェクト。
   */
  protected fun booleanAdapter(defaultValue: Boolean = false) =
    object : ReadWriteProperty<BundleArguments, Boolean> {
      // The bundle key is the Kotlin property name, so renaming a delegated property drops values
      // already stored under the old name.
      override fun getValue(thisRef: BundleArguments, kp: KProperty<*>): Boolean =
        bundle.getBoolean(kp.name, defaultValue)

      override fun setValue(thisRef: BundleArguments, kp: KProperty<*>, value: Boolean) {
          bundle.putBoolean(kp.name, value)
      }
    }

  /**
   * キーが bundle に保持されていれば、それを [Bundle] 値として読み出します。ない場合 null を返します。
   * @return getter / setter として振る舞う [ReadWriteProperty] オブジェクト。
   */
  protected fun nullableBundleAdapter() =
    object : ReadWriteProperty<BundleArguments, Bundle?> {
      // getBundle returns null when the key is absent or holds a value that is not a Bundle.
      override fun getValue(thisRef: BundleArguments, kp: KProperty<*>): Bundle? =
        bundle.getBundle(kp.name)

      override fun setValue(thisRef: BundleArguments, kp: KProperty<*>, value: Bundle?) {
        // Null removes the key instead of storing null, so a later read finds no key and returns
        // null.
        if (value != null) {
          bundle.putBundle(kp.name, value)
        } else {
          bundle.remove(kp.name)
        }
      }
    }

  /**
   * キーが bundle に保持されていれば、それを [Int] 値として読み出します。ない場合、または値が defaultValue と等しい場合は null を返します。
   * @return getter / setter として振る舞う [ReadWriteProperty] オブジェクト。
   */
  protected fun nullableIntAdapter(defaultValue: Int = 0) =
    object : ReadWriteProperty<BundleArguments, Int?> {
      override fun getValue(thisRef: BundleArguments, kp: KProperty<*>): Int? {
        val value = bundle.getInt(kp.name, defaultValue)
        // A stored value equal to defaultValue reads back as null. With the default 0, putting 0
        // and reading it returns null, so 0 never comes back as a real value.
        return if (value != defaultValue) value else null
      }

      override fun setValue(thisRef: BundleArguments, kp: KProperty<*>, value: Int?) {
        if (value != null) {
          bundle.putInt(kp.name, value)
        } else {
          bundle.remove(kp.name)
        }
      }
    }

  /**
   * キーが bundle に保持されていれば、それを [String] 値として読み出します。ない場合 null を返します。
   * @return getter / setter として振る舞う [ReadWriteProperty] オブジェクト。
   */
  protected fun nullableStringAdapter() =
    object : ReadWriteProperty<BundleArguments, String?> {
      override fun getValue(thisRef: BundleArguments, kp: KProperty<*>): String? =
        bundle.getString(kp.name)

      override fun setValue(thisRef: BundleArguments, kp: KProperty<*>, value: String?) {
        if (value != null) {
          bundle.putString(kp.name, value)
        } else {
          bundle.remove(kp.name)
        }
      }
    }
}
