package unnamed

/** The app's short-link domain; a link is this base followed by the link's alias. */
object BranchLinks {
    const val baseUrl = "https://reedy.app.link/"
}
