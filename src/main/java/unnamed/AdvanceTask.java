package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One tick of the repeating word timer: shows the next part of a hyphenated word, or, when the
 * word is done, stops the repeat and steps to the next token.
 */
public final class AdvanceTask extends Lambda implements Function0 {
    public final ReadAloudController controller;
    public final IntCounter partIndex;

    public AdvanceTask(ReadAloudController controller, IntCounter partIndex) {
        super(0);
        this.controller = controller;
        this.partIndex = partIndex;
    }

    @Override
    public Object invoke() {
        WordViewData data = controller.uiState.getValue();
        partIndex.value++;
        if (data != null) {
            List<String> parts = data.wordParts;
            if (partIndex.value < parts.size()) {
                controller.uiState.setValue(WordViewData.copy(data, null, null, partIndex.value, null, null, 27));
                return Unit.INSTANCE;
            }
        }
        controller.timer.cancel();
        ReadAloudController.access$advance(controller);
        return Unit.INSTANCE;
    }
}
