/*
 * Runs OperateQueryTable calls off the caller's thread. Each public method packs its arguments,
 * plus this handler, into an Args, tags the message with an EVENT_ARG code in arg1 and posts it to
 * a WorkerHandler on one HandlerThread shared by all instances. The worker runs the matching call,
 * stores the outcome in Args.result and sends the same Args back. This handler's handleMessage
 * then runs on the looper of the thread that created it, which must have a Looper. Requests from
 * every instance run one at a time in posting order.
 */
package com.alviria.map.server.dao;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.vividsolutions.jts.geom.Envelope;
import com.alviria.helper.string.StringUtil;
import com.alviria.map.server.feature.Feature;

import java.util.HashMap;
import java.util.List;

import jsqlite.Stmt;

/**
 * 对数据库的异步操作，架构上必须继承Handler，因为必须有一个handler处理返回的消息
 */
public abstract class OperateTableAsync extends Handler {
	/**
	 * Operation codes carried in arg1 to the worker and back again in the reply.
	 */
	private static final int EVENT_ARG_QUERY = 1;
	private static final int EVENT_ARG_INSERT = 2;
	private static final int EVENT_ARG_UPDATE = 3;
	private static final int EVENT_ARG_DELETE = 4;
	private static final int EVENT_ARG_QUERY_FEATURE = 5;
	private static final int EVENT_ARG_UPDATE_GEOM = 6;
	private static final int EVENT_ARG_QUERY_WHITIN = 7;
	/**
	 * Handler on the shared worker looper; every request is posted to it.
	 */
	private Handler mWorkerThreadHandler;
	/**
	 * Shared by every OperateTableAsync: the first one starts the HandlerThread.
	 */
	private static Looper sLooper = null;

	/**
	 * The class lock makes only the first instance start the thread; the random number only varies
	 * the thread name.
	 */
	public OperateTableAsync() {
		synchronized (OperateTableAsync.class) {
			if (sLooper == null) {
				HandlerThread thread = new HandlerThread("OAsync"
						+ Math.random() * 100);
				thread.start();
				sLooper = thread.getLooper();
			}
		}
		mWorkerThreadHandler = this.createHandler(sLooper);
	}

	/**
	 * Overridable, but it is called from this constructor, before any subclass field initialisers
	 * have run.
	 */
	protected Handler createHandler(Looper looper) {
		return new WorkerHandler(looper);
	}

	/**
	 * Declares jsqlite.Exception but only posts a message; query errors are caught on the worker
	 * and come back as a null result.
	 */
	public void query(String tableName) throws jsqlite.Exception {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY;
		msg.obj = new Args(this, tableName, null, "");
		mWorkerThreadHandler.sendMessage(msg);

	}

	public void query(String tableName, String whereClause)
			throws jsqlite.Exception {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY;
		msg.obj = new Args(this, tableName, null, whereClause);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void query(String tableName, HashMap<String, String> fields,
			String whereClause) throws jsqlite.Exception {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY;
		msg.obj = new Args(this, tableName, fields, whereClause);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void queryFeature(String tableName) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY_FEATURE;
		msg.obj = new Args(this, tableName, null, "");
		mWorkerThreadHandler.sendMessage(msg);

	}

	public void queryFeature(String tableName, String whereClause) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY_FEATURE;
		msg.obj = new Args(this, tableName, null, whereClause);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void queryFeature(String tableName, HashMap<String, String> fields,
			String whereClause) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY_FEATURE;
		msg.obj = new Args(this, tableName, fields, whereClause);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void queryFeatureWithin(String tableName, Envelope bound) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_QUERY_WHITIN;

		// Uses the bare constructor and fills tableName and boxe6 directly.
		Args arg = new Args(this);
		arg.tableName = tableName;
		arg.boxe6 = bound;
       
		msg.obj = arg;
		mWorkerThreadHandler.sendMessage(msg);
	}
   
	public void insert(Feature feature) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_INSERT;
		msg.obj = new Args(this, feature);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void delete(Feature feature) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_DELETE;
		msg.obj = new Args(this, feature);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void updateGeom(Feature feature) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_UPDATE_GEOM;
		msg.obj = new Args(this, feature);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void update(Feature feature) {
		Message msg = mWorkerThreadHandler.obtainMessage();
		msg.arg1 = EVENT_ARG_UPDATE;
		msg.obj = new Args(this, feature);
		mWorkerThreadHandler.sendMessage(msg);
	}

	/**
	 * Receives the prepared Stmt, or null after an error or an unhandled argument mix; the
	 * receiver owns the statement and must close it.
	 */
	protected void onQueryComplete(Stmt ret) {

	}

	/**
	 * Called for both queryFeature and queryFeatureWithin replies; the base version only logs the
	 * current thread.
	 */
	protected void onQueryFeatures(List<Feature> ret) {
		Log.e("ssssss",Thread.currentThread()+"");
	}

	/**
	 * The same instance carries the request to the worker and the result back, with handler naming
	 * where the reply goes.
	 */
	class Args {
		public Object result;
		public Envelope boxe6 = null;
		public Handler handler = null;
		public String tableName = null;
		public HashMap<String, String> fields = null;
		public String where = null;
		public Feature feature;

		public Args(Handler handler, String tableName,
				HashMap<String, String> fields, String where) {
			this(handler);
			this.tableName = tableName;
			this.fields = fields;
			this.where = where;
		}

		public Args(Handler handler) {
			this.handler = handler;
		}

		public Args(Handler handler, Feature feature) {
			this(handler);
			this.feature = feature;
		}
	}

	protected class WorkerHandler extends Handler {
		public WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// A new OperateQueryTable per message; it has no instance state and reads the shared
			// database handle each time.
			IQueryTable ops = new OperateQueryTable();
			Object result = null;
			String whereClause = "";
			String tableName = "";
			HashMap<String, String> fields = null;
			int cmd = msg.arg1;
			Args obj = (Args) msg.obj;
			Feature feature = null;

			switch (cmd) {
			case EVENT_ARG_QUERY:
				tableName = obj.tableName;
				whereClause = obj.where;
				fields = obj.fields;
				// An empty table name skips the call, but a reply still goes out with a null
				// result.
				if (StringUtil.isEmpty(obj.tableName)) {
					break;
				}
				Stmt st = null;
				try {
					// Only three argument mixes are handled: fields with a where clause, a where
					// clause alone, or neither. Fields with an empty clause match no branch and
					// give null.
					if (!StringUtil.isEmpty(tableName)
							&& !StringUtil.isEmpty(whereClause)
							&& fields != null) {

						st = ops.query(tableName, fields, whereClause);
					} else if (!StringUtil.isEmpty(tableName)
							&& !StringUtil.isEmpty(whereClause)
							&& fields == null) {

						st = ops.query(tableName, whereClause);
					} else if (!StringUtil.isEmpty(tableName)
							&& StringUtil.isEmpty(whereClause)
							&& fields == null) {
						st = ops.query(tableName);
					}
					result = st;
				} catch (jsqlite.Exception e) {
					e.printStackTrace();
				}
				obj.result = result;
				break;
			case EVENT_ARG_QUERY_FEATURE:
				tableName = obj.tableName;
				whereClause = obj.where;
				fields = obj.fields;
				if (StringUtil.isEmpty(obj.tableName)) {
					break;
				}
				List<Feature> list = null;
				if (!StringUtil.isEmpty(tableName)
						&& !StringUtil.isEmpty(whereClause) && fields != null) {
					list = ops.queryFeature(tableName, fields, whereClause);
				} else if (!StringUtil.isEmpty(tableName)
						&& !StringUtil.isEmpty(whereClause) && fields == null) {
					list = ops.queryFeature(tableName, whereClause);
				} else if (!StringUtil.isEmpty(tableName)
						&& StringUtil.isEmpty(whereClause) && fields == null) {
					list = ops.queryFeature(tableName);

				}
				result = list;
				obj.result = result;
				break;

			case EVENT_ARG_QUERY_WHITIN:
				tableName = obj.tableName;
				Envelope boxe6 = obj.boxe6;
				if (StringUtil.isEmpty(obj.tableName) || obj.boxe6==null) {
					break;
				}
				Log.e("OperateTableAsync",Thread.currentThread()+ "");
				List<Feature> list1 = null;
				list1 = ops.queryFeatureWithin(tableName, boxe6);
				result = list1;
				obj.result = result;
				break;

			case EVENT_ARG_INSERT:
				feature = obj.feature;
				if (feature == null) {
					break;
				}
				// The result is a Boolean, but the outer handleMessage has no case for this code,
				// so no callback receives it.
				result = ops.insert(feature);
				obj.result = result;
				break;

			case EVENT_ARG_UPDATE:
				feature = obj.feature;
				if (feature == null) {
					break;
				}
				result = ops.update(feature);
				obj.result = result;
				break;

			case EVENT_ARG_DELETE:
				feature = obj.feature;
				if (feature == null) {
					break;
				}
				result = ops.delete(feature);
				obj.result = result;
				break;

			case EVENT_ARG_UPDATE_GEOM:
				feature = obj.feature;
				if (feature == null) {
					break;
				}
				result = ops.updateGeom(feature);
				obj.result = result;
				break;

			}

			// Every message is answered, even skipped ones; reusing arg1 lets the outer handler
			// dispatch on it.
			Message replyMsg = obj.handler.obtainMessage();
			replyMsg.obj = obj;
			replyMsg.arg1 = msg.arg1;

			replyMsg.sendToTarget();

		}
	}

	@Override
	public void handleMessage(Message msg) {
		 Args obj = (Args) msg.obj;
		 int cmd = msg.arg1;
		 switch (cmd) {
		 case EVENT_ARG_QUERY:
		 onQueryComplete((Stmt) obj.result);
		 break;
		 case EVENT_ARG_QUERY_FEATURE:
		 onQueryFeatures((List<Feature>) obj.result);
		 break;
		 case EVENT_ARG_QUERY_WHITIN:
			 onQueryFeatures((List<Feature>) obj.result);
		 break;
		 }
	}


}
