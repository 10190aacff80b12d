package callbacks;

// 定义一个接口，描述满足某种行为
public interface Action {
    // 抽象方法：某种行为(动作)
    public void execute();
}
