package app;

/** The game's packaged files, as core.AppContext gives them. */
public class AppContext {
	public static final core.AppContext.Files files = core.AppContext.files;
}
