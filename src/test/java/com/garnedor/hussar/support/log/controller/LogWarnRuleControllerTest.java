/*
 * HTTP tests of the /logWarnRule endpoints against a server on a random port, with log collection
 * switched off so no consumers start. Before each test the rule table is emptied and a marker
 * value is stored under the rule cache key. Whether that key still exists afterwards shows whether
 * an endpoint cleared the cache. Responses are read as generic maps: the payload is under data and
 * failure text under message.
 */
package com.garnedor.hussar.support.log.controller;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 日志告警规则接口测试
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "hussar.log.enable=false")
class LogWarnRuleControllerTest {

    /**
     * Must equal the key the rule service deletes; the tests only check whether it exists.
     */
    private static final String CACHE_KEY = "hussarLog:warnRule";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @BeforeEach
    void clear(@Autowired JdbcTemplate jdbcTemplate) {
        // Plain SQL removes every row, including logically deleted ones, so list totals start from
        // zero in each test.
        jdbcTemplate.update("DELETE FROM SYS_LOG_WARN_RULE");
        redisTemplate.opsForValue().set(CACHE_KEY, "cached");
    }

    private Map<?, ?> post(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body is sent as JSON and the whole response is read back as a map.
        return rest.postForObject("/logWarnRule/" + path, new HttpEntity<>(body, headers), Map.class);
    }

    private Map<?, ?> get(String pathAndQuery) {
        return rest.getForObject("/logWarnRule/" + pathAndQuery, Map.class);
    }

    private Object data(String pathAndQuery) {
        return get(pathAndQuery).get("data");
    }

    /**
     * Asserts exactly one match for the filter before reading its id. The cast works because
     * Jackson reads numbers beyond the int range as Long.
     */
    private Long onlyRuleId(String filter) {
        List<?> records = (List<?>) ((Map<?, ?>) data("list?" + filter)).get("records");
        assertThat(records).hasSize(1);
        return (Long) ((Map<?, ?>) records.get(0)).get("ruleId");
    }

    @Test
    void listPagesAndFiltersBySubstringsCombined() {
        post("save", Map.of("ruleName", "r1", "serverName", "order-svc"));
        post("save", Map.of("ruleName", "r2", "serverName", "order-svc", "className", "a.B"));
        post("save", Map.of("ruleName", "x2", "serverName", "pay-svc"));

        // A page size of 2 over 3 rows returns 2 records, while total still counts all 3.
        Map<?, ?> page = (Map<?, ?>) data("list?current=1&size=2");
        assertThat((List<?>) page.get("records")).hasSize(2);
        assertThat(page.get("total")).isEqualTo(3);
        // Both filters match by substring and must hold together. r1 fails ruleName=2 and x2 fails
        // serverName=order, which leaves only r2.
        Map<?, ?> filtered = (Map<?, ?>) data("list?current=1&size=2&serverName=order&ruleName=2");
        assertThat((List<?>) filtered.get("records")).extracting("ruleName").containsExactly("r2");
    }

    @Test
    void saveInsertsThenUpdatesAndDropsCache() {
        // A save without ruleId inserts. data is true on success, and the cached rules must be
        // gone afterwards.
        assertThat(post("save", Map.of("ruleName", "r1", "serverName", "order-svc")).get("data")).isEqualTo(true);
        assertThat(redisTemplate.hasKey(CACHE_KEY)).isFalse();
        Long ruleId = onlyRuleId("ruleName=r1");
        // serverEnv was not sent, so the stored rule must report default.
        assertThat(((Map<?, ?>) data("getDetail?ruleId=" + ruleId)).get("serverEnv")).isEqualTo("default");

        redisTemplate.opsForValue().set(CACHE_KEY, "cached");
        // Including ruleId turns the save into an update of that row. The list still holds one r1
        // with the same id, and errorNum now reads 9.
        post("save", Map.of("ruleId", ruleId, "ruleName", "r1", "serverName", "order-svc", "errorNum", 9));
        assertThat(onlyRuleId("ruleName=r1")).isEqualTo(ruleId);
        assertThat(((Map<?, ?>) data("getDetail?ruleId=" + ruleId)).get("errorNum")).isEqualTo(9);
        assertThat(redisTemplate.hasKey(CACHE_KEY)).isFalse();
    }

    @Test
    void saveRefusesInvalidOrDuplicateRulesAndKeepsCache() {
        post("save", Map.of("ruleName", "global", "serverName", "order-svc"));
        post("save", Map.of("ruleName", "byClass", "serverName", "order-svc", "className", "a.B"));
        redisTemplate.opsForValue().set(CACHE_KEY, "cached");

        // Each invalid save must fail with its own message and change nothing: the total stays 2
        // and the seeded cache survives.
        assertThat(post("save", Map.of("ruleName", "", "serverName", "s")).get("message")).isEqualTo("规则名称不能为空");
        // The name global is taken even though this request names another server.
        assertThat(post("save", Map.of("ruleName", "global", "serverName", "other")).get("message"))
                .isEqualTo("保存失败！（规则名称已存在！）");
        assertThat(post("save", Map.of("ruleName", "n1")).get("message")).isEqualTo("服务名称不能为空");
        // n2 gives order-svc with no className, so it collides with the existing global rule for
        // that server.
        assertThat(post("save", Map.of("ruleName", "n2", "serverName", "order-svc")).get("message"))
                .isEqualTo("保存失败！（服务名称对应的全局告警规则已存在！）");
        // n3 repeats the server and class a.B of byClass, so it collides with that class rule.
        assertThat(post("save", Map.of("ruleName", "n3", "serverName", "order-svc", "className", "a.B")).get("message"))
                .isEqualTo("保存失败！（服务名称对应的类名告警规则已存在！）");
        assertThat(((Map<?, ?>) data("list")).get("total")).isEqualTo(2);
        assertThat(redisTemplate.hasKey(CACHE_KEY)).isTrue();
    }

    @Test
    void deleteTakesBareIdAndHidesRule() {
        post("save", Map.of("ruleName", "r1", "serverName", "order-svc"));
        Long ruleId = onlyRuleId("ruleName=r1");
        redisTemplate.opsForValue().set(CACHE_KEY, "cached");

        // The body is the bare id, not an object. The rule then vanishes from both getDetail (data
        // null) and the list (total 0).
        assertThat(post("delete", ruleId).get("data")).isEqualTo(true);
        assertThat(redisTemplate.hasKey(CACHE_KEY)).isFalse();
        assertThat(data("getDetail?ruleId=" + ruleId)).isNull();
        assertThat(((Map<?, ?>) data("list")).get("total")).isEqualTo(0);
    }

    @Test
    void getWarnClientsListsPlatforms() {
        // Order must match the enum's declaration order.
        assertThat((List<?>) data("getWarnClients")).extracting("code").containsExactly("dingTalk", "weCom", "feiShu");
    }

    @Test
    void getDetailReturnsRuleAndRequiresId() {
        post("save", Map.of("ruleName", "r1", "serverName", "order-svc"));
        Long ruleId = onlyRuleId("ruleName=r1");
        assertThat(((Map<?, ?>) data("getDetail?ruleId=" + ruleId)).get("ruleName")).isEqualTo("r1");
        // Calling without ruleId must fail with the id-required message instead of returning data.
        assertThat(get("getDetail").get("message")).isEqualTo("日志告警规则id不能为空");
    }
}
