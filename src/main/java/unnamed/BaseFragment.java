package unnamed;

import briretro.reedy.feat.reader.ReaderActivity;

/**
 * Base of the speed and read-aloud readers: a ReaderFragment over the activity's open document.
 * initializeReader runs once the view exists (as populate); the live position comes from getCurrentProgress.
 * getDataProvider is ReaderFragment's (final there): the activity's open document.
 */
public abstract class BaseFragment extends ReaderFragment {
    /**
     * Set after initializeReader has run; before that there is no position to save.
     */
    public boolean initialized;

    public abstract void initializeReader();

    public abstract ReaderEntry getCurrentProgress();

    public final ReaderActivity getReaderActivity() {
        return (ReaderActivity) requireActivity();
    }

    @Override
    public ReaderEntry getCurrentPosition() {
        return getCurrentProgress();
    }

    /**
     * Hands the live position to the activity, which keeps it for the next reader and the saved state.
     */
    public final void saveProgress() {
        getReaderActivity().setPosition(getCurrentProgress());
    }

    @Override
    public void populate() {
        initializeReader();
        initialized = true;
    }
}
