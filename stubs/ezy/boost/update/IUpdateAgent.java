// Stand-in for ezy update's ezy.boost.update.IUpdateAgent: what a prompter can do with a found update.
package ezy.boost.update;

public interface IUpdateAgent {

    UpdateInfo getInfo();

    void update();

    void ignore();
}
