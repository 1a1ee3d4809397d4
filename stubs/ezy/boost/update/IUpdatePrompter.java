// Stand-in for ezy update's ezy.boost.update.IUpdatePrompter: shows the user a found update.
package ezy.boost.update;

public interface IUpdatePrompter {

    void prompt(IUpdateAgent agent);
}
