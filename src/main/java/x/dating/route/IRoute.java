package x.dating.route;

/**
 * One module's route table: alias to descriptor string (see MappingApp). null or "" means the
 * alias is not in this table.
 */
public interface IRoute {
    String getRoute(String key);
}
