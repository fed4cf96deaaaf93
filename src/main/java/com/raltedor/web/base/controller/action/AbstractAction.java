/*
 * Base for entity actions: the constructor derives everything an action needs from one entity
 * class, such as the id field, a Gson with a fixed date format, the middle facade, the bean
 * mapper, view metadata and the URI placeholder table. ActionInvoker calls restoreURIPattern on
 * each action once, when it is built. The CRUD methods read the request and URI from
 * actionContextAware and write their result back into it as a response body, so that context must
 * be filled before a method runs. Logging and responses share message keys: a base key such as
 * "create" gets suffixes like "_success" for the reply and "_success_detail" for the log.
 */
package com.raltedor.web.base.controller.action;

import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.controller.context.ViewContextAware;
import com.raltedor.web.base.controller.type.JsonFieldSelector;
import com.raltedor.web.base.controller.type.MFSXMapper;
import com.raltedor.web.base.exception.BadFormatException;
import com.raltedor.web.base.localization.Message;
import com.raltedor.web.base.localization.MessageProvider;
import com.raltedor.web.base.localization.Name;
import com.raltedor.web.base.localization.NameProvider;
import com.raltedor.web.base.middle.common.CommonFacade;
import com.raltedor.web.base.middle.common.CommonImp;
import com.raltedor.web.base.middle.esab.CursorDriver;
import com.raltedor.web.base.middle.esab.expression.operatevalue.RepresentOperateValue;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.ui.component.Option;
import com.raltedor.web.base.ui.component.Select;
import com.raltedor.web.base.ui.responser.ContentType;
import com.raltedor.web.base.ui.responser.MetaComponentSelector;
import com.raltedor.web.base.ui.responser.ViewMeta;
import com.raltedor.web.base.ui.responser.entity.ListResponser;
import com.raltedor.web.base.ui.responser.entity.MsgObjectResponser;
import com.raltedor.web.base.ui.responser.entity.ObjectResponser;
import com.raltedor.web.base.ui.responser.format.JSONResponser;
import com.raltedor.web.base.util.HTTPHelper;
import com.raltedor.web.base.util.LogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * base class of all other Action
 * 
 * Actions involved in behaviors relative to the Http Request 
 * 
 */
public class AbstractAction {
	
	/** used as gson's parameter */
	protected static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * used as ResponseJSONFormatP1
	 * {statusCode:"%s",reasonPhrase:"%r"}
	 */
	protected static final String RETURNJSONFORMAT1 = "{\"statusCode\":\"%s\",\"reasonPhrase\":\"%r\"}";
	/**
	 * used as ResponseJSONFormatP2
	 * {statusCode:"%s",reasonPhrase:"%r",entity:%e}
	 */
	protected static final String RETURNJSONFORMAT2 = "{\"statusCode\":\"%s\",\"reasonPhrase\":\"%r\",\"entity\":%e}";

	/** the entity of this action. */
	protected Class entity;
	/** the entity's name. */
	protected String entityName;
	
	/**
	 * Localized entity name, falling back to the simple class name; it is put into every message
	 * through setName.
	 */
	protected String localeEntityName;
	/** the entity's id field. */
	protected Field idField;
	/** a gson use in handle data between Backend & Frontend */
	protected Gson gson;
	/** common middle process */
	protected CommonFacade commonMiddle;
	/** mapping between middle bean and frontend bean */
	protected MFSXMapper mfsxMapper;

	/** Action Context Awareness */
	protected ActionContextAware actionContextAware;

	/** placeholder -> regular expression, used to restore URI patterns */
	protected Map<String, String> domainFormatRegExp;
	 
	/**
	 * Decides which components are readable in get, search and getValuePathSet.
	 */
	protected ViewMeta viewMeta;
	 
	/**
	 * Holds an optional MetaComponentSelector; when it is null, all readable components of
	 * viewMeta are used.
	 */
	protected ViewContextAware viewContextAware;

	/**
	 * The entity's fully qualified class name, the key under which search installs the default
	 * JSON field selector.
	 */
	protected String defaultJsonFieldSelectorID;
	protected JsonFieldSelector defaultJsonFieldSelector;
	protected MetaComponentSelector defaultMetaComponentSelector;
	 
	protected NameProvider nameProvider;
	protected MessageProvider messageProvider;
	/** the action log, one file per entity name */
	protected LogHelper logHelper;
	/**
	 * contain basic action process
	 * get (search)
	 * post (create)
	 * delete (delete)
	 * 
	 * inject a special entity
	 * inject a default viewMeta
	 * inject a id field of entity
	 * @param entity
	 * @param n key of the entity's localized name
	 */
	public AbstractAction(Class entity, String n) {

		this.entity = entity;
		// get entityName as entity.getSimpleName
		this.entityName = entity.getSimpleName();
		// One log per entity simple name, so actions for classes with the same simple name share a
		// log.
		this.logHelper = LogHelper.getLog(this.entityName);

		this.nameProvider = NameProvider.create();
		this.messageProvider = MessageProvider.create();
		// A null name for key n falls back to the class's simple name below.
		Name localeName = nameProvider.getName(n);
		if (localeName != null) {
			this.localeEntityName = localeName.toString();
		} else {
			this.localeEntityName = this.entityName;
		}
		
		// the first declared field is taken as the id of the entity
		Field[] fields = entity.getDeclaredFields();
		// getDeclaredFields promises no particular order, and an entity with no declared fields
		// makes this throw ArrayIndexOutOfBoundsException.
		this.idField = fields[0];
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Dates are written and parsed in this pattern both in request JSON and in responses.
		gsonBuilder.setDateFormat(DATE_FORMAT);
		this.gson = gsonBuilder.create();
		this.commonMiddle = new CommonImp(entity);
		// mapping init
		this.mfsxMapper = new MFSXMapper(entity);
		
		// request & response
		this.actionContextAware = new ActionContextAware();
		
		// The map must exist before init fills it, and init must run before any restoreURIPattern
		// call.
		this.domainFormatRegExp = new HashMap<String, String>();
		
		this.init();
		
		this.viewMeta = new ViewMeta(entity);
		
		this.viewContextAware = new ViewContextAware();
		
		this.defaultJsonFieldSelectorID = entity.getName();
		this.defaultJsonFieldSelector = new JsonFieldSelector();
		this.defaultMetaComponentSelector = new MetaComponentSelector();
	}
	
	/**
	 * registers the placeholders that may appear in URI patterns
	 */
	private void init() {

		// Keys are used as regexes by replaceAll but hold no metacharacters, so they match
		// literally; values are replacement strings, where each doubled backslash yields one, so
		// "@id" becomes [\w\s\.]* in the restored pattern.
		this.domainFormatRegExp.put("@operator", "[=!><]*");
		this.domainFormatRegExp.put("@page", "/[\\\\[]{1}[\\\\d]+,[\\\\d]+[\\\\]]{1}");
		this.domainFormatRegExp.put("@id", "[\\\\w\\\\s\\\\.]*");
		this.domainFormatRegExp.put("@number", "[\\\\d]*"); 
	}
	
	/**
	 * replaces the placeholders in the URI pattern with their regular expressions
	 * 
	 * @param uriPattern
	 * @return the restored URI pattern
	 */
	public final String restoreURIPattern(String uriPattern) {
		// No key is a prefix of another and no value contains "@", so the unordered HashMap
		// iteration gives the same result in any order; "/#a/@id" becomes "/#a/[\w\s\.]*".
		Iterator<String> iterator = this.domainFormatRegExp.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = this.domainFormatRegExp.get(key);
			uriPattern = uriPattern.replaceAll(key, value);
		}
		return uriPattern;
	}
	
	/**
	 * Record log information
	 * 
	 * @param logText
	 */
	public void log(String logText) {
		this.logHelper.append(logText);
	}
	
	/**
	 * overload log method
	 * 
	 * @param actionSucceed
	 * @param logText
	 */
	public void log(boolean actionSucceed, String logText) {

		// Example: "delete" with false is logged as "delete failure.".
		if (actionSucceed) {
			logText += " successful.";
		} else {
			logText += " failure.";
		}

		this.log(logText);
	}
	
	public void log(String msgKey, String context) {
		
		// The key "get" becomes "get_detail".
		msgKey += "_";
		msgKey += "detail";
		
		String logText = this._getLogDetail(msgKey, context);

		this.log(logText);
	}
	
	public void log(boolean actionSucceed, String msgKey, String context) {

		String actionResult = actionSucceed ? "success" : "failure";
 
		// The key "create" with true becomes "create_success_detail".
		msgKey += "_" + actionResult + "_detail";
	
		String logText = this._getLogDetail(msgKey, context);
		
		this.log(logText);
	}
	
	/**
	 * Returns null when the key is null or has no message. Otherwise a non-empty context must be a
	 * JSON object; each of its entries is set on the message, so {"id":"42"} sets id to 42 before
	 * the text is built.
	 */
	private String _getLogDetail(String msgKey, String context) {
		
		String logDetail = null;
		if (msgKey != null) {
			Message message = this.messageProvider.getMessage(msgKey);
			if (message != null) {
				message.setName(this.localeEntityName);
				if (context != null && context.length() != 0) {

					@SuppressWarnings("rawtypes") 
					Class mapClass = Map.class;
					@SuppressWarnings("unchecked") 
					Map<String, String> contextMap = (Map<String, String>) this.gson.fromJson(context, mapClass);
 
					@SuppressWarnings("rawtypes")
					Iterator keys = contextMap.keySet().iterator();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						String value = contextMap.get(key);
						message.set(key, value);
					}
				}
				
				logDetail = message.toString();
			}
		}
		
		return logDetail;
	}
	
	public String getResponseMsg(String msgKey) {
		
		// Falls back to an empty phrase rather than null when no message exists for the key.
		String reasonPhrase = "";
		if (msgKey != null) {
			Message message = this.messageProvider.getMessage(msgKey);
			if (message != null) {
				message.setName(this.localeEntityName);
				reasonPhrase = message.toString();
			}
		}
		
		return reasonPhrase;
	}
	/**
	 * overload getResponseMsg method
	 * 
	 * @param actionSucceed
	 * @param msgKey
	 * @return
	 */
	public String getResponseMsg(boolean actionSucceed, String msgKey) {

		String actionResult = actionSucceed ? "success" : "failure";
 
		// The key "delete" with false becomes "delete_failure".
		msgKey += "_" + actionResult;
 
		return this.getResponseMsg(msgKey);
	}
	  
	/**
	 * assembly and then give to Http response
	 * 
	 * @param reasonPhrase
	 * @param httpEntity
	 */
	public void responseFormatJSON(String reasonPhrase, String httpEntity) { 
 
		// The status is always 200 here. The reason and entity are filled with replace, which is
		// literal, so "$" or "\" in them stays as is; "ok" with entity {"id":"1"} gives
		// {"statusCode":"200","reasonPhrase":"ok","entity":{"id":"1"}}.
		String json = null;
		
		if (httpEntity == null) {
			
			json = RETURNJSONFORMAT1;
			// TODO use Character of ContentType-JSON to instead
			json = json.replaceAll("%s", "200");
			json = json.replace("%r", reasonPhrase); 
			
		} else {

			json = RETURNJSONFORMAT2;
			json = json.replaceAll("%s", "200");
			json = json.replace("%r", reasonPhrase);
			json = json.replace("%e", httpEntity);
		}

		JSONResponser responser = new JSONResponser(json);
		this.actionContextAware.setResponseBody(responser);
	}
	
	/**
	 * Same envelope as above, with the caller's status code in place of 200.
	 */
	public void responseFormatJSON(int statusCode, String reasonPhrase, String httpEntity) { 
		 
		String json = null;
		
		if (httpEntity == null) {
			
			json = RETURNJSONFORMAT1;
			json = json.replaceAll("%s", statusCode+"");
			json = json.replace("%r", reasonPhrase); 
			
		} else {

			json = RETURNJSONFORMAT2;
			json = json.replaceAll("%s", statusCode+"");
			json = json.replace("%r", reasonPhrase);
			json = json.replace("%e", httpEntity);
		}

		JSONResponser responser = new JSONResponser(json);
		this.actionContextAware.setResponseBody(responser);
	}
	
	public void responseJSON(boolean actionSucceed, String msgKey) {
 
		String reasonPhrase = this.getResponseMsg(actionSucceed, msgKey);
		
		// Success maps to 200 and failure to 400; no entity is sent.
		int statusCode = actionSucceed ? 200 : 400;
		
		String httpEntity = null;
		this.responseFormatJSON(statusCode, reasonPhrase, httpEntity);
	}
	
	public void responseJSON(boolean actionSucceed, String msgKey, String httpEntity) {

		String reasonPhrase = this.getResponseMsg(actionSucceed, msgKey); 
		this.responseFormatJSON(actionSucceed ? 200 : 400, reasonPhrase, httpEntity);
	}
	
	public void responseJSON(String reasonPhrase) {
		
		String httpEntity = null;
		 
		this.responseFormatJSON(reasonPhrase, httpEntity);

	}
	
	/**
	 * Logs first under the "_success_detail" or "_failure_detail" key, then replies under
	 * "_success" or "_failure". Only TEXT_HTML and APPLICATION_JSON produce a reply, any other
	 * type only logs, and HTML ignores httpEntity.
	 */
	public final void logAndResponse(boolean actionSucceed, String msgKey, String context, ContentType contentType, String httpEntity) {

		this.log(actionSucceed, msgKey, context);
		
		String reasonPhrase = this.getResponseMsg(actionSucceed, msgKey);
		
		if (contentType == ContentType.TEXT_HTML) {
			MsgObjectResponser responser = new MsgObjectResponser(contentType, reasonPhrase);
			this.actionContextAware.setResponseBody(responser);
		}
		if (contentType == ContentType.APPLICATION_JSON) {
			this.responseFormatJSON(actionSucceed ? 200 : 400, reasonPhrase, httpEntity);
		}
	}
	public final void logAndResponse(boolean actionSucceed, String msgKey, String context, ContentType contentType) {
		
		String httpEntity = null;
		this.logAndResponse(actionSucceed, msgKey, context, contentType, httpEntity);
	}
	
	/**
	 * Without a result flag the log key ends in "_detail", the reply uses the bare key, and JSON
	 * replies always carry status 200.
	 */
	public final void logAndResponse(String msgKey, String context, ContentType contentType, String httpEntity) {

		this.log(msgKey, context);
		
		String reasonPhrase = this.getResponseMsg(msgKey);
		
		if (contentType == ContentType.TEXT_HTML) {
			MsgObjectResponser responser = new MsgObjectResponser(contentType, reasonPhrase);
			this.actionContextAware.setResponseBody(responser);
		}
		if (contentType == ContentType.APPLICATION_JSON) {
			this.responseFormatJSON(reasonPhrase, httpEntity);
		}
	}
	public final void logAndResponse(String msgKey, String context, ContentType contentType) {
		
		String httpEntity = null;
		this.logAndResponse(msgKey, context, contentType, httpEntity);
	}
	
	public final void logAndResponseHTML(boolean actionSucceed, String msgKey, String context) {
		
		this.logAndResponse(actionSucceed, msgKey, context, ContentType.TEXT_HTML);
	}
	
	public final void logAndResponseJSON(boolean actionSucceed, String msgKey, String context, String jsonEntity) {
		
		this.logAndResponse(actionSucceed, msgKey, context, ContentType.APPLICATION_JSON, jsonEntity);
	}
	
	public final void logAndResponseJSON(boolean actionSucceed, String msgKey, String context) {
		
		this.logAndResponse(actionSucceed, msgKey, context, ContentType.APPLICATION_JSON);
	}
	/**
	 * Inserts a new data record built from the JSON given in request parameter "s".
	 * The record must carry an id, otherwise an IllegalStateException is thrown.
	 * 	
	 * @param <T>
	 */
	@SuppressWarnings("hiding") 
	public <T> void create() {

		// Request parameter "s" is URI-decoded, parsed as a JSON object and mapped to a middle
		// bean; the id field must hold a String or the cast below fails.
		HttpServletRequest httpServletRequest = actionContextAware.getRequest();
		/** extract the json code from request parameter s */
		String s = httpServletRequest.getParameter("s");
		s = HTTPHelper.decodeURI(s);
		
		@SuppressWarnings("rawtypes")
		Class mapClass = Map.class;
		@SuppressWarnings("unchecked") 
		Map<String, String> frontendMap = (Map<String, String>) gson.fromJson(s, mapClass);

		@SuppressWarnings("unchecked") 
		T t = (T) mfsxMapper.toMiddleBean(frontendMap);

		String _id = null;
		try {
			idField.setAccessible(true);
			_id = (String) idField.get(t);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// A missing id stops creation before anything is stored.
		if (_id == null) {
			String message = "Can't initial id for creation of ";
			message += this.entityName + ".";
			throw new com.raltedor.web.base.exception.IllegalStateException(message);
		}
		boolean created = commonMiddle.create(t);
		// idJson is used only as log context; the JSON reply carries no entity.
		String idJson = this.gson.toJson(Collections.singletonMap("id", _id));
 
		this.logAndResponseJSON(created, "create", idJson);
	}

	/**
	 * get/read, and give out the readable components of the bean, chosen by a ViewMeta
	 * 
	 * @param <T>
	 */
	@SuppressWarnings("unchecked") 
	public <T> void get() { 
 
		// The id is the text after the last slash, so "/#a/x/42" gives "42".
		String uri = this.actionContextAware.getUri();
		int lastSlash = uri.lastIndexOf("/");
		String _id = uri.substring(lastSlash + 1);
 
		T t = (T) this.commonMiddle.get(_id);
	 
		String idJson = this.gson.toJson(Collections.singletonMap("id", _id));
		 
		// A missing record gets an HTML failure message; a found one gets a component list and
		// only a log line.
		if (t != null) {

			MetaComponentSelector metaComponentSelector = this.viewContextAware.getMetaComponentSelector();
			
			List<ComponentANT> readableCmps = null;
			if (metaComponentSelector != null) {
				readableCmps = this.viewMeta.getReadableCmpMeta(metaComponentSelector);
			} else {
				readableCmps = this.viewMeta.getReadableCmpMeta();
			}
			
			/** list = { component1,component2,...} */			
			int count = readableCmps.size();
			
			List<Component> components = new ArrayList<Component>();
			for (int i = 0; i < count; i++) {
				ComponentANT cmpMeta = readableCmps.get(i);
				Component component = Component.create(cmpMeta);
				Object value = this.viewMeta.getValue(component, t);
				// String.valueOf turns a null value into the text "null".
				String valueText = String.valueOf(value);
				component.setValue(valueText);
				
				components.add(component);
			}
			
			ObjectResponser responser = new ObjectResponser<Component>(components);
			this.actionContextAware.setResponseBody(responser);
			
			this.log(true, "get", idJson);

		} else {

			this.logAndResponseHTML(false, "get", idJson);
			
		}
		 
	}

	public void delete() {
		
		String uri = this.actionContextAware.getUri();
		int lastSlash = uri.lastIndexOf("/");
		// Several ids can be joined in the last segment with the configured splitter; all of them
		// go to one delete call, which decides the single result.
		String _id = uri.substring(lastSlash + 1);
		
		String idJson = this.gson.toJson(Collections.singletonMap("id", _id));
		String splitter = com.raltedor.web.base.configure.constant.Character.SPLITTER.literal;
		// cacl <String-id[]>
		String[] ids = _id.split(splitter);

		boolean deleted = this.commonMiddle.delete(ids); 
		this.logAndResponseJSON(deleted, "delete", idJson);
	}
	 
	/**
	 * 
	 * @param pathinfo
	 * @return,a string array include three elements : 
	 * AND, OR, PAGE
	 */
	protected String[] resolveParameter(String pathinfo) {
		
		// Only a path of exactly three parts yields a page: "/a/[0,10]" splits into "", "a" and
		// "[0,10]", so the page is "[0,10]". The AND and OR slots are always null.
		String[] result = new String[3];
		
		String[] parts = pathinfo.split("/");
		
		int partCount = parts.length;
		
		if (partCount == 3) {
			
			result[0] = null;
			result[1] = null;
			result[2] = parts[2];
		}
		return result;
	}
	
	protected void setCursorDriver(String page) {
		// [Integer1,Integer2]
		String reg = "\\[[\\d]+,[\\d]+\\]";
		
		boolean match = page.matches(reg);
		
		if (!match) {
			throw new BadFormatException("Paging fetch info error");
		}
		 
		RepresentOperateValue operateValue = new RepresentOperateValue(page);
		String leftValue = (String) operateValue.getLeftValue();
		String rightValue = (String) operateValue.getRightValue();
		// The regex allows digits only, so parseInt can fail only on numbers beyond int range.
		int left = Integer.parseInt(leftValue);
		int right = Integer.parseInt(rightValue);
		CursorDriver cursorDriver = new CursorDriver(left, right);
		this.actionContextAware.setCursorDriver(cursorDriver);
	}
	
	/**
	 * searches the entity's records, paged when the URI carries page info,
	 * and responds as JSON or as a list view depending on the accepted content type
	 * 
	 * @param <T>
	 */
	
	@SuppressWarnings("unchecked")
	public <T> void search() {
		  
		// Pages the search when the URI has a page segment, then replies as JSON when the accepted
		// type is "json" and as a list view otherwise.
		String uri = this.actionContextAware.getUri();
		 
		String acceptContentType = this.actionContextAware.getRequestAcceptContentType();
		
		// [AND=x, OR=x, PAGE=x]
		String[] parts = this.resolveParameter(uri);
		
		Filter filter = new Filter(this.entity);
		
		if (parts[2] != null) {
			String page = parts[2];
			this.setCursorDriver(page);
		}
		
		List<T> list = (List<T>) this.commonMiddle.searchMember(filter);
		
		if (acceptContentType.equalsIgnoreCase("json")) {

			// The default selector is installed only when none is present, so a selector the
			// request already set is kept.
			JsonFieldSelector jfSelector = this.actionContextAware.getJsonFieldSelector(this.defaultJsonFieldSelectorID);
			boolean jfSelectorExist = jfSelector != null;
			if (!jfSelectorExist) {
				this.actionContextAware.setJsonFieldSelector(this.defaultJsonFieldSelectorID, this.defaultJsonFieldSelector);
			}
			 
			Object object = this.mfsxMapper.toFrontendBean(list);
			@SuppressWarnings("rawtypes")
			Class clazz = List.class;
			String _data = this.gson.toJson(object, clazz);
			
			String valuePath = this.getValuePathSet();
			// The reply entity looks like {"vp":["a.b"],"data":[...]}, value paths first, then the
			// rows.
			String out = "{\"vp\":" + valuePath + ",\"data\":" + _data + "}";
			this.responseJSON(true, "search", out);
		
		} else {

			MetaComponentSelector mcSelector = this.viewContextAware.getMetaComponentSelector();
			boolean mcSelectorExist = mcSelector != null;
			if (!mcSelectorExist) {
				this.viewContextAware.setMetaComponentSelector(this.defaultMetaComponentSelector);
			}
			
			String condition = "";
			
			// Only the list view swaps a null result for an empty list.
			if (list == null) {
				list = new ArrayList<T>();
			}
			
			ListResponser responser = new ListResponser(this.viewMeta, list);
			this.actionContextAware.setResponseBody(responser);
			this.log(true, "search", condition);
		} 
	}
	
	/**
	 * The field's type is treated as another entity: all its rows are loaded and each becomes an
	 * option built from the fields at the two given indexes, whose values must be Strings.
	 */
	protected void initSelectComponent(Field field, Select select, int idFieldIndex, int valueFieldIndex) {

		Class fieldType = field.getType(); 
		CommonFacade typeFacade = new CommonImp(fieldType);
		MFSXMapper typeMapper = new MFSXMapper(fieldType);
		Field f1 = typeMapper.getMiddleFieldIII(idFieldIndex);
		f1.setAccessible(true);
		Field f2 = typeMapper.getMiddleFieldIII(valueFieldIndex);
		f2.setAccessible(true);

		@SuppressWarnings("unchecked")
		List<Object> all = typeFacade.getAll();
		
		int size = all.size();
 
		// More than 300 rows stops the build with an IllegalStateException.
		if (size > 300) {
			throw new com.raltedor.web.base.exception.IllegalStateException("There is something wrong.");
		}
		
		List<Option> options = new ArrayList<Option>(size);
		
		// The blank first option lets the select show no choice.
		Option empty = new Option("", "");
		options.add(empty);
		
		for (int i = 0; i < size; i++) {
			Object item = all.get(i);
			try {
				String f1Value = (String) f1.get(item);
				String f2Value = (String) f2.get(item);
				Option option = new Option(f2Value, f1Value);
				options.add(option);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		select.setOptions(options);
	}
	
	/**
	 * Builds a JSON array of the non-empty value paths of readable components: paths "a", "" and
	 * "b" give ["a","b"] after the trailing comma is cut, and no paths give [].
	 */
	protected String getValuePathSet() {

		StringBuilder sb = new StringBuilder();

		sb.append("[");

		MetaComponentSelector metaComponentSelector = this.viewContextAware.getMetaComponentSelector();

		List<ComponentANT> readable = null;
		
		if (metaComponentSelector != null) {
			readable = this.viewMeta.getReadableCmpMeta(metaComponentSelector);
		} else {
			readable = this.viewMeta.getReadableCmpMeta();
		}
		
		int count = readable.size();
		for (int i = 0; i < count; i++) {

			ComponentANT cmp = readable.get(i);
			String path = cmp.valuePath();

			boolean empty = path.isEmpty();

			if (!empty) {

				sb.append("\"" + path + "\",");
			}
		}

		String result = null;

		int length = sb.length();

		if (length > 1) {
			result = sb.substring(0, length - 1) + "]";
		} else {
			result = sb.toString() + "]";
		}

		return result;
	}
}
