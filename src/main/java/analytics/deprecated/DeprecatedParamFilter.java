package analytics.deprecated;

import com.facebook.FacebookSdk;
import com.facebook.appevents.c_2;
import com.facebook.internal.E_2;
import com.facebook.internal.m_2;
import com.facebook.internal.n_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import v1.a_2;

/**
 * Applies a JSON config keyed by event name. For example,
 * {"old":{"is_deprecated_event":true},"buy":{"deprecated_param":["coupon"]}} drops every "old"
 * event and strips "coupon" from "buy" parameters.
 */
public final class DeprecatedParamFilter {
    private static final List<DeprecatedEventRule> deprecatedEvents = new ArrayList<DeprecatedEventRule>();
    private static final Set<String> deprecatedEventNames = new HashSet<String>();
    private static boolean enabled;

    public static void enable() {
        if(a_2.c(DeprecatedParamFilter.class)) {
            return;
        }

        try {
            // Set before loading, so filtering is on even if the config is absent or fails to
            // parse. The rule sets then stay empty or keep earlier contents.
            enabled = true;
            loadDeprecatedEvents();
        } catch(Throwable throwable) {
            a_2.b(throwable, DeprecatedParamFilter.class);
        }
    }

    private static synchronized void loadDeprecatedEvents() {
        if(a_2.c(DeprecatedParamFilter.class)) {
            return;
        }

        try {
            m_2 appSettings = n_2.m(FacebookSdk.e(), false);
            if(appSettings == null) {
                return;
            }

            String deprecatedParamConfig = appSettings.i();
            // An empty config returns early and leaves existing rules untouched.
            if(deprecatedParamConfig.isEmpty()) {
                return;
            }

            JSONObject deprecatedParamJson = new JSONObject(deprecatedParamConfig);
            // Only per-parameter rules are cleared here. deprecatedEventNames is only ever added
            // to, so an event once listed keeps being dropped.
            deprecatedEvents.clear();

            Iterator<String> keys = deprecatedParamJson.keys();
            while(keys.hasNext()) {
                String curKey = keys.next();
                // A value that is not a JSON object throws and ends the load. Rules already added
                // from earlier keys remain.
                JSONObject curRuleJson = deprecatedParamJson.getJSONObject(curKey);

                if(curRuleJson == null) {
                    continue;
                }

                // Is entire event deprecated
                if(curRuleJson.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(curKey);
                } else {
                    JSONArray paramsJson = curRuleJson.optJSONArray("deprecated_param");
                    // A rule without a deprecated_param array still gets an empty list, so the
                    // later contains() check always has a list.
                    DeprecatedEventRule rule = new DeprecatedEventRule(curKey, new ArrayList<String>());

                    if(paramsJson != null) {
                        rule.deprecatedParams = E_2.f(paramsJson);
                    }

                    deprecatedEvents.add(rule);
                }
            }
        } catch(Exception ex) {

        } catch(Throwable throwable) {
            a_2.b(throwable, DeprecatedParamFilter.class);
        }
    }

    public static void removeDeprecatedParams(Map<String, String> parameters, String eventName) {
        if(a_2.c(DeprecatedParamFilter.class)) {
            return;
        }

        try {
            if(!enabled) {
                return;
            }

            // Copies the keys first because entries are removed from parameters inside the loop.
            List<String> ks = new ArrayList<String>(parameters.keySet());
            // Walks a copy of the rule list rather than the shared static list.
            List<DeprecatedEventRule> deprecatedEventsCopy = new ArrayList<DeprecatedEventRule>(deprecatedEvents);

            for(DeprecatedEventRule curDeprecatedEvent : deprecatedEventsCopy) {
                // Several rules for one event each apply. Removing an absent key again has no
                // effect.
                if(!curDeprecatedEvent.eventName.equals(eventName)) {
                    continue;
                }

                for(String curParamName : ks) {
                    if(curDeprecatedEvent.deprecatedParams.contains(curParamName)) {
                        parameters.remove(curParamName);
                    }
                }
            }
        } catch(Throwable throwable) {
            a_2.b(throwable, DeprecatedParamFilter.class);
        }
    }

    public static void removeDeprecatedEvents(List<c_2> appEvents) {
        if(a_2.c(DeprecatedParamFilter.class)) {
            return;
        }

        try {
            if(!enabled) {
                return;
            }

            // Removes through the iterator, editing the caller's list in place.
            Iterator<c_2> it = appEvents.iterator();
            while(it.hasNext()) {
                c_2 appEvent = it.next();
                if(deprecatedEventNames.contains(appEvent.c())) {
                    it.remove();
                }
            }
        } catch(Throwable throwable) {
            a_2.b(throwable, DeprecatedParamFilter.class);
        }
    }

    static class DeprecatedEventRule {
        String eventName;
        List<String> deprecatedParams;

        DeprecatedEventRule(String eventName, List<String> deprecatedParams) {
            this.eventName = eventName;
            this.deprecatedParams = deprecatedParams;
        }
    }
}
