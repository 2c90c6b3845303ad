package unnamed;

/**
 * The name of one record store.
 */
public final class RecordStoreName
{
  public final String name;

  public RecordStoreName(String name)
  {
    this.name = name;
  }
}
