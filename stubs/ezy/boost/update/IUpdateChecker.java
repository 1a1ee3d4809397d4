// Stand-in for ezy update's ezy.boost.update.IUpdateChecker: asks the check url and hands the answer to the agent.
package ezy.boost.update;

public interface IUpdateChecker {

    void check(ICheckAgent agent, String url);
}
