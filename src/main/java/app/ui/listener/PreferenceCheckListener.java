/*
 * Passes a CompoundButton's checked changes on to a CheckBoxPreference.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import me.imid.preference.CheckBoxPreference;

public class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBoxPreference preference;

    public PreferenceCheckListener(CheckBoxPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CheckBoxPreference.a(preference, true) is called on every change, before the test below.
        CheckBoxPreference.a(preference, true);

        // The new state reaches the preference only when the Boolean overload of
        // CheckBoxPreference.a returns true. Otherwise the change stops here.
        if (!CheckBoxPreference.a(preference, Boolean.valueOf(isChecked))) {
            return;
        }

        preference.setChecked(isChecked);
    }
}
