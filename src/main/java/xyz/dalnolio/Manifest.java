package xyz.dalnolio;

/**
 * Contains declarations of the permissions used by the application.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, prefixed with the application package.
     */
    public static final String C2D_MESSAGE =
        "xyz.dalnolio.permission.C2D_MESSAGE";

  }
}
