// Stand-in for ezy update's ezy.boost.update.ICheckAgent: receives the answer of a check.
package ezy.boost.update;

public interface ICheckAgent {

    void setInfo(String info);
}
