package Data.House;

/**
 * 数据的状态
 */
public enum EOperationStatus {

	/**
	 * 没有任何操作
	 */
	noAction,

	/**
	 * 操作等待，也就是任务正在等待执行，还在任务队列中
	 */
	waitOperatting,

	/**
	 * 正在执行操作
	 */
	operatting,
	
	/**
	 * 操作已经成功
	 */
	operateSuccess,

	/**
	 * 操作已经完成，但是结果是失败
	 */
	operateFailed,
}
