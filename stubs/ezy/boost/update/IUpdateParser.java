// Stand-in for ezy update's (czy1121/update) ezy.boost.update.IUpdateParser: turns the check answer into an UpdateInfo.
package ezy.boost.update;

public interface IUpdateParser {

    UpdateInfo parse(String source) throws Exception;
}
