/*
 * Restart callback for the SearchTextField composable. It captures every argument of one call
 * together with its change and default bit masks. When invoked with a Composer, it calls
 * SearchTextField again with those same values.
 */
package app.search;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import androidx.compose.foundation.text.KeyboardOptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SearchTextFieldContent implements Function2 {
   /**
    * Bit masks from the original call: $$changed holds the per-argument change flags, and
    * $$default marks the arguments left at their defaults.
    */
   public final int $$changed;
   public final int $$default;
   public final boolean $enabled;
   public final KeyboardOptions $keyboardOptions;
   public final Function0 $onClear;
   public final Function1 $onSearch;
   public final Function1 $onValueChange;
   public final boolean $singleLine;
   public final boolean $readOnly;
   public final Modifier $modifier;
   public final String $textPlaceHolder;
   public final MutableState $text;

   public SearchTextFieldContent(Modifier modifier, MutableState text, String textPlaceHolder, boolean enabled, boolean singleLine, boolean readOnly, KeyboardOptions keyboardOptions, Function1 onValueChange, Function1 onSearch, Function0 onClear, int changed, int defaults) {
      this.$modifier = modifier;
      this.$text = text;
      this.$textPlaceHolder = textPlaceHolder;
      this.$enabled = enabled;
      this.$singleLine = singleLine;
      this.$readOnly = readOnly;
      this.$keyboardOptions = keyboardOptions;
      this.$onValueChange = onValueChange;
      this.$onSearch = onSearch;
      this.$onClear = onClear;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // OR-ing 1 sets the lowest bit of the captured mask before updateChangedFlags adjusts it.
      // $$default is passed through unchanged, so the same arguments keep their defaults on the
      // rerun.
      SearchTextFieldKt.SearchTextField(this.$modifier, this.$text, this.$textPlaceHolder, this.$enabled, this.$singleLine, this.$readOnly, this.$keyboardOptions, this.$onValueChange, this.$onSearch, this.$onClear, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
      return Unit.INSTANCE;
   }
}
