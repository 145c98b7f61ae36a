/*
 * Draws one of two composable screens from the stateHolder's uiState. Variant 0 shows
 * MediaFilterScreen with three callbacks and the "collection" Builder read from the parameters'
 * saved state; variant 1 shows Sheet with two callbacks. The constructor used fixes the variant.
 * Each callback is taken from composer.P() and built anew only when that returns nf0.a, or, for
 * the ones built from paramsProvider, also when composer.h(paramsProvider) returns true.
 */
package unnamed;

public final class ContentRenderer implements jm1 {
    public final int variant;
    public final StateHolder stateHolder;
    public final qz2 paramsProvider;
    public final RenderOptions options;
    public final MutableValue handler;

    public ContentRenderer(
            qz2 paramsProvider,
            StateHolder stateHolder,
            RenderOptions options,
            MutableValue handler
    ) {
        // This parameter order selects variant 0. The other constructor takes the same four values
        // with the first two swapped and selects variant 1, so swapping the arguments changes
        // which screen is drawn.
        this.variant = 0;
        this.paramsProvider = paramsProvider;
        this.stateHolder = stateHolder;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public final Object p(Object arg1, Object arg2, Object arg3, Object arg4) {
        // Only arg3 is read, cast to bn1 in both branches.
        int variant = this.variant;
        e05 unit = e05.a;
        fr3 composeEmpty = nf0.a;
        MutableValue handler = this.handler;
        qz2 paramsProvider = this.paramsProvider;
        StateHolder stateHolder = this.stateHolder;

        switch (variant) {
            case 0: {
                bn1 composer = (bn1) arg3;

                ty2 params = paramsProvider.a();

                iw3 savedState;
                Builder collection;
                // collection stays null when paramsProvider.a() gives null or its a() gives null;
                // otherwise the "collection" entry is cast to Builder.
                if (params != null && (savedState = params.a()) != null) {
                    collection = (Builder) savedState.a("collection");
                } else {
                    collection = null;
                }

                zd4 state = stateHolder.uiState;

                // A FunctionWrapper around handler is built and passed to composer.k0 only when
                // composer.P() returns nf0.a; otherwise the value from composer.P() is used as it
                // is.
                Object onSelectRaw = composer.P();
                if (onSelectRaw == composeEmpty) {
                    onSelectRaw = new FunctionWrapper(handler, 8);
                    composer.k0(onSelectRaw);
                }
                tl1 onSelect = (tl1) onSelectRaw;

                // Wrappers built from paramsProvider are also rebuilt whenever
                // composer.h(paramsProvider) returns true.
                boolean changed1 = composer.h(paramsProvider);
                Object onCheckedChangeRaw = composer.P();
                if (changed1 || onCheckedChangeRaw == composeEmpty) {
                    onCheckedChangeRaw = new ValueWrapper(paramsProvider, 2);
                    composer.k0(onCheckedChangeRaw);
                }
                tl1 onCheckedChange = (tl1) onCheckedChangeRaw;

                boolean changed2 = composer.h(paramsProvider);
                Object onButtonClickRaw = composer.P();
                if (changed2 || onButtonClickRaw == composeEmpty) {
                    onButtonClickRaw = new ActionWrapper(paramsProvider, 4);
                    composer.k0(onButtonClickRaw);
                }
                rl1 onButtonClick = (rl1) onButtonClickRaw;

                ComposeUtils.MediaFilterScreen(
                        state, collection, onSelect, onCheckedChange, onButtonClick,
                        options, null, composer, 262528
                );
                return unit;
            }

            default: {
                bn1 composer = (bn1) arg3;

                zd4 state = stateHolder.uiState;

                Object onActionClickRaw = composer.P();
                if (onActionClickRaw == composeEmpty) {
                    onActionClickRaw = new FunctionWrapper(handler, 5);
                    composer.k0(onActionClickRaw);
                }
                tl1 onActionClick = (tl1) onActionClickRaw;

                // As in variant 0, the handler wrapper depends only on nf0.a, while the
                // paramsProvider wrapper also depends on composer.h.
                boolean changed = composer.h(paramsProvider);
                Object onSortOptionClickRaw = composer.P();
                if (changed || onSortOptionClickRaw == composeEmpty) {
                    onSortOptionClickRaw = new ActionWrapper(paramsProvider, 0);
                    composer.k0(onSortOptionClickRaw);
                }
                rl1 onSortOptionClick = (rl1) onSortOptionClickRaw;

                ComposeUtils3.Sheet(state, onActionClick, onSortOptionClick, options, null, composer, 4144);
                return unit;
            }
        }
    }

    public ContentRenderer(
            StateHolder stateHolder,
            qz2 paramsProvider,
            RenderOptions options,
            MutableValue handler
    ) {
        this.variant = 1;
        this.stateHolder = stateHolder;
        this.paramsProvider = paramsProvider;
        this.options = options;
        this.handler = handler;
    }
}
