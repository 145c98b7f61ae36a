package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenmero.smartscan.R;

import java.util.Iterator;
import java.util.List;

/**
 * View model for sorting and filtering concept items. The chosen sort key is persisted under
 * "SORT_BY_CONCEPT_ITEMS" and restored on construction.
 */
public final class SortOptionsViewModel extends mf {
    public final ConceptRepository conceptRepository;
    public final MediaMetadataDao settingsRepository;
    public final SharedPreferences preferences;
    public final zd4 mutableState;
    public final zd4 uiState;
    public final d74 eventChannel;
    public final ao3 eventFlow;
    public final ao3 stateFlow;

    public SortOptionsViewModel(Application application, ConceptRepository conceptRepository, MediaMetadataDao settingsRepository, SharedPreferences preferences) {
        super(application);
        
        this.conceptRepository = conceptRepository;
        this.settingsRepository = settingsRepository;
        this.preferences = preferences;

        // Starts with no row or tag and with DateKey(false), the key of the "date descending"
        // option.
        zd4 mutableStateFlow = ae4.a(new Response(null, new ScopeKey(null, null, 7), new DateKey(false), null));
        this.mutableState = mutableStateFlow;
        // Both fields point to the same flow, so a write through mutableState is seen through
        // uiState.
        this.uiState = mutableStateFlow;

        d74 channel = e74.b(7, null);
        this.eventChannel = channel;
        this.eventFlow = new ao3(channel);

        this.stateFlow = ComposeUtils3.n(
                b61.j0(b61.D(new MapFlow(uiState, 5)), new SortHandler(2, null, this)),
                w45.a(this)
        );

        // Load saved sort preference
        Response current;
        Response result;
        Key resolved;
        // Compare-and-set loop. If another writer changed the state between read and write, the
        // state is re-read and the key resolved again.
        do {
            current = (Response)this.uiState.getValue();
            // The saved text is matched against each option key's toString(). Text that matches no
            // option falls back to DateKey(false).
            String savedSort = this.preferences.getString("SORT_BY_CONCEPT_ITEMS", "");
            if (savedSort == null) {
                savedSort = "";
            }
            final String savedSortFinal = savedSort;
            Iterator iterator = buildSortOptions().iterator();
            Object match = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object option = iterator.next();
                if (p12.h(((hb3)option).j.toString(), savedSortFinal)) {
                    match = option;
                    break;
                }
            }

            hb3 selected = (hb3)match;
            Key key = null;
            if (selected != null) {
                key = (Key)selected.j;
            }
            resolved = key;
            if (resolved == null) {
                resolved = new DateKey(false);
            }

            // Only the sort key is replaced; row, scope and tag keep their current values.
            result = Response.copy(current, null, null, resolved, null, 27);
        } while (!this.uiState.i(current, result));
    }

    /**
     * Order is date asc, date desc, similarity asc, similarity desc. Labels come from resources,
     * so a new list is built on every call.
     */
    public final List buildSortOptions() {
        Context context = this.b;
        List options = z13.P(new hb3[]{
                new hb3(context.getString(R.string.sort_date_asc_option), new DateKey(true)),
                new hb3(context.getString(R.string.sort_date_desc_option), new DateKey(false)),
                new hb3(context.getString(R.string.sort_similarity_asc_option), new SimilarityKey(true)),
                new hb3(context.getString(R.string.sort_similarity_desc_option), new SimilarityKey(false))
        });
        
        return options;
    }

    /**
     * Each branch updates state with the same compare-and-set retry, so concurrent actions are not
     * lost.
     */
    public final void dispatchAction(Action action) {
        Response current;
        if (action instanceof SelectTagAction) {
            MediaTagPair tag = ((SelectTagAction)action).value;
            do {
                current = (Response)this.mutableState.getValue();
            } while (!this.mutableState.i(current, Response.copy(current, null, null, null, tag, 15)));

        } else if (action instanceof SelectRowAction) {
            Row row = ((SelectRowAction)action).value;
            do {
                current = (Response)this.mutableState.getValue();
            } while (!this.mutableState.i(current, Response.copy(current, row, null, null, null, 30)));

        } else if (action instanceof SetMediaTypeAction) {
            MediaType type = ((SetMediaTypeAction)action).value;
            Response updated;
            do {
                Response state = (Response)this.mutableState.getValue();
                updated = Response.copy(state, null, ScopeKey.copy(state.scopeKey, type, null, null, 6), null, null, 29);
                current = state;
            } while (!this.mutableState.i(current, updated));

        } else if (action instanceof SetFlagAction) {
            boolean flag = ((SetFlagAction)action).value;
            Response updated;
            do {
                Response state = (Response)this.mutableState.getValue();
                // A true flag stores null in the scope key, and a false flag stores Boolean.FALSE.
                updated = Response.copy(state, null, ScopeKey.copy(state.scopeKey, null, null, flag ? null : Boolean.FALSE, 3), null, null, 29);
                current = state;
            } while (!this.mutableState.i(current, updated));

        } else if (action instanceof SetKeyAction) {
            Key key = ((SetKeyAction)action).value;
            do {
                current = (Response)this.mutableState.getValue();
            } while (!this.mutableState.i(current, Response.copy(current, null, null, key, null, 27)));

            Object selected = null;
            Iterator iterator = this.buildSortOptions().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object option = iterator.next();
                // The state above keeps the given key even when it matches no option. Only the
                // persisted value falls back.
                if (p12.h(((hb3)option).j, key)) {
                    selected = option;
                    break;
                }
            }

            hb3 resolved = (hb3)selected;
            Key saveKey = null;
            if (resolved != null) {
                saveKey = (Key)resolved.j;
            }
            Key keyToSave = saveKey;
            if (keyToSave == null) {
                keyToSave = (Key)((hb3)aa0.B0(this.buildSortOptions())).j;
            }

            // apply() writes in the background; the constructor reads this value on the next
            // start.
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("SORT_BY_CONCEPT_ITEMS", keyToSave.toString());
            editor.apply();

        } else if (action instanceof LaunchAction) {
            MediaTagPair tag = ((LaunchAction)action).value;
            Row row = ((Response)this.mutableState.getValue()).row;
            // Launch is ignored while no row is selected.
            if (row != null) {
                i50 scope = w45.a(this);
                xv0 dispatcher = e01.a;
                ru3.w(scope, vu0.k, null, new SuspendTask(this, tag, row, null, 17), 2);
            }

        } else {
            qm0.a();
        }
    }
}
