package unnamed

/** View model of the main screen, kept across configuration changes. */
class MainActivityViewModel : BaseViewModel()
