package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** The add-tag dialog's suggestions: the names of the tags that start with what was typed (without its leading '#'). */
public final class TagSuggestionsLambda implements Function1<String, List<String>> {
    public final CollectionSortViewModel viewModel;

    public TagSuggestionsLambda(CollectionSortViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final List<String> invoke(String typed) {
        String prefix = StringsKt.removePrefix(typed, "#");
        List<String> names = new ArrayList<>();
        for (MediaRow tag : this.viewModel.getTags().getValue()) {
            if (tag.getName().startsWith(prefix)) {
                names.add(tag.getName());
            }
        }
        return names;
    }
}
