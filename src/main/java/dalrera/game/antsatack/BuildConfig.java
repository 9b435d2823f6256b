package dalrera.game.antsatack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
