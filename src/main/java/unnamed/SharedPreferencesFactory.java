/*
 * Koin definitions that each return one of the app's SharedPreferences files, picked by kind.
 * Kinds 0 to 4 open LocalFile, RegistrationFile, SettingsFile, LOCALIZATION_FILE and
 * sr.settings.a. Each branch gets a Context from the scope, switches to its application context
 * and opens the named file with mode 0. Android hands back one instance per file name within a
 * process, so repeated resolution shares the same preferences. The static fields do not follow
 * kind order: localizationPrefs is kind 3, settingsPrefs kind 2.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.ViewUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SharedPreferencesFactory extends Lambda implements Function2 {
    public static final SharedPreferencesFactory localFilePrefs = new SharedPreferencesFactory(0);
    public static final SharedPreferencesFactory localizationPrefs = new SharedPreferencesFactory(3);
    public static final SharedPreferencesFactory registrationPrefs = new SharedPreferencesFactory(1);
    public static final SharedPreferencesFactory settingsAPrefs = new SharedPreferencesFactory(4);
    public static final SharedPreferencesFactory settingsPrefs = new SharedPreferencesFactory(2);
    /**
     * Selects the file name; values outside 0 to 4 throw a NullPointerException from throw null.
     */
    public final int kind;

    @Override
    public final Object invoke(Object receiver, Object params) {
        switch (this.kind) {
            case 0: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
                org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
                Context appContext = ViewUtils.appContext(scope);
                // Going through getApplicationContext ties the preferences to the application
                // rather than to whichever Context the scope returned.
                SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("LocalFile", 0);
                return sharedPreferences;
            }
            case 1: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
                org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
                Context appContext = ViewUtils.appContext(scope);
                SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("RegistrationFile", 0);
                return sharedPreferences;
            }
            case 2: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
                org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
                Context appContext = ViewUtils.appContext(scope);
                SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("SettingsFile", 0);
                return sharedPreferences;
            }
            case 3: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
                org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
                Context appContext = ViewUtils.appContext(scope);
                SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("LOCALIZATION_FILE", 0);
                return sharedPreferences;
            }
            case 4: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
                org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
                Context appContext = ViewUtils.appContext(scope);
                SharedPreferences sharedPreferences = appContext.getApplicationContext().getSharedPreferences("sr.settings.a", 0);
                return sharedPreferences;
            }
            default:
                throw null;
        }
    }

    public SharedPreferencesFactory(int kind) {
        // Arity 2 for Kotlin's Lambda base, matching the receiver and params arguments of invoke.
        super(2);
        this.kind = kind;
    }
}
